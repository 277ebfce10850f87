/*
 * Supplies one ScreenFragment per launcher page and runs edit mode across the pages. getItem makes
 * each fragment on first request, passes its page number under "I" and caches it. The page count
 * is numOfApps / appsPerScreen rounded up; e.g. 37 apps at 16 per screen give 3 pages. Returning
 * POSITION_NONE makes the pager rebuild every page when the data set changes. toggleWobbel records
 * the mode in MainActivity.editState, then shows or hides remove marks and shakes or stills the
 * cells, page by page.
 */
package com.eltero.advanced.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter
{
	ArrayList<ScreenFragment> fragments=new ArrayList<ScreenFragment>();
	Animation shake;

	public MyPagerAdapter(FragmentManager fm)
	{
		super(fm);
		shake = AnimationUtils.loadAnimation(MainActivity.ctx, R.anim.shake);
		// Starts with one empty slot, which getItem fills.
		fragments.add(null); 
	}

	@Override
	public Fragment getItem(int i)
	{
		// Grows the list to i, so a page may be asked for before the pages below it.
		while (fragments.size() <= i) fragments.add(null);
		if (fragments.get(i)==null)
		{
			ScreenFragment fragment = new ScreenFragment();
			Bundle args = new Bundle();
			args.putInt("I",i);
			fragment.setArguments(args);
			fragments.set(i,fragment);
		}
		return fragments.get(i);
	}

	@Override
	public int getCount()
	{
		return (int)Math.ceil((float) MainActivity.numOfApps / MainActivity.appsPerScreen);
	}

	@Override
	public int getItemPosition(Object object) 
	{ 
		return POSITION_NONE;
	} 

	public void toggleWobbel(Boolean edit) 
	{
		try
		{
			MainActivity.editState = edit;

			// A page that was never created, or a cell not yet laid out, throws, and the catch
			// ends the whole pass at that point.
			for (int i = 0 ; i < getCount() ; i ++)
			{
				final GridView grid = fragments.get(i).grid;

				int viewState;

				if (edit == true)
				{
					viewState = View.VISIBLE;
				}
				else
				{
					viewState = View.GONE;
				}

				for (int j = 0 ; j < grid.getCount() ; j ++)
				{
					final RelativeLayout cell = (RelativeLayout) grid.getChildAt(j);
					ImageView x = (ImageView) cell.findViewById(R.id.icon_x);

					// Page 0 never shows remove marks; on other pages, clicking one starts
					// uninstalling the package named by the cell's tag.
					if (i != 0)
					{
						x.setVisibility(viewState);
						x.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								openUninstallDialog(cell);
							}
						});

						x.bringToFront();
					}

					// Only cells that are visible shake or have their shake cleared.
					if (((View) x.getParent()).getVisibility() == View.VISIBLE)
					{
						if (edit)
						{
							cell.startAnimation(shake);
						}
						else
						{
							cell.clearAnimation();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void openUninstallDialog(View view)
	{
		// ACTION_DELETE with a package: URI asks the system to uninstall that package.
		Intent intent = new Intent(Intent.ACTION_DELETE);	
		String tag = (String) view.getTag();
		intent.setData(Uri.parse("package:" + tag));
		MainActivity.ctx.startActivity(intent);
	}
}
