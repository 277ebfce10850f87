/*
 * Fills one launcher page of app cells from MainActivity.pacs and lets the user drag an icon onto
 * another to make or extend a folder. The constructor caches the screen size and calls
 * prepareLayout, which binds rows of four cells to this page's slice of pacs, rebuilds saved
 * folders and hides the cells that Utils reports. Dragging runs through shared fields. ACTION_DOWN
 * captures the touched icon and its cell, onLongClick shows the floating copy
 * (MainActivity.iconMoving) and sets longClick, ACTION_MOVE moves the copy or turns the pager, and
 * ACTION_UP or ACTION_CANCEL hides it and finds the view under the finger. A drop on a folder or
 * on another app opens a naming dialog, and its Ok handler builds or grows the folder after a
 * delay.
 */
package com.eltero.advanced.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedDrawable;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;

public class MyGridAdapter  implements View.OnTouchListener,View.OnLongClickListener
{
	LinearLayout layout;
	ViewHolder[] viewHolder;
	int index;//index of the current fragment
	Display display;
	int widthScreen;
	int heightScreen;
	/**
	 * Views of the floating copy, filled by initializeIconToMove.
	 */
	ImageView iconToMove;
	TextView textToMove;
	/**
	 * The dragged cell's views, set by initializeIconToMove; setContainerVisibility hides them
	 * while the copy floats and restores them after the drop, and the folder code reads the
	 * dragged icon and its Pac tag from here.
	 */
	ImageView iconToHide;
	RelativeLayout containerToHide;
	TextView textToHide;
	ImageView xToHide;
	/**
	 * Holds the floating copy's position during a drag; setTheFolder replaces it with the folder
	 * grid's size, and the next drag start makes a new one.
	 */
	RelativeLayout.LayoutParams params;
	/**
	 * Size of each folder thumbnail, a third of the icon in each direction; set by setTheFolder
	 * and reused when the Ok handler adds an icon to an existing folder.
	 */
	AbsListView.LayoutParams mParams;
	/**
	 * Size of the dragged cell, used to centre the floating copy on the finger and to space folder
	 * grids.
	 */
	int width;
	int height;
	/**
	 * Pager page the drag is on; set when the copy appears and stepped by moveTheIcon as the drag
	 * turns pages, so the drop lookup searches that page.
	 */
	int page;
	int delay;
	/**
	 * Points to the most recently constructed adapter.
	 */
	static MyGridAdapter instance;
	final int visible=View.VISIBLE;
	final int invisible=View.INVISIBLE;
	final int gone=View.GONE;

	/**
	 * True from a long click until the drag ends; onTouch handles move, up and cancel only while
	 * it is set.
	 */
	boolean longClick;

	/**
	 * Views of one row of four cells and the package name bound to each cell.
	 */
	public static class ViewHolder 
	{
		LinearLayout row;
		RelativeLayout[] cell=new RelativeLayout[4];
		TextView[] text=new TextView[4];
		ImageView[] icon=new ImageView[4];
		String [] packName=new String [4];
	}

	/**
	 * MainActivity.ctx must be an Activity and convertView must hold the row views; index picks
	 * which slice of pacs this page shows.
	 */
	public MyGridAdapter(LinearLayout convertView,int index)
	{
		
		display= ((Activity) MainActivity.ctx).getWindowManager().getDefaultDisplay();
		widthScreen = display.getWidth(); 
		heightScreen = display.getHeight();
		viewHolder=new ViewHolder[MainActivity.rows];
		instance=this;
		this.index=index;
		layout=convertView;
		prepareLayout();
	}

	/**
	 * Looks up rows by the id names "row1", "row2" and so on, and cells by "cell1" to "cell4"
	 * inside each row, so the layout must use those ids.
	 */
	public void prepareLayout()  
	{
		try
		{

			for (int i=0;i<MainActivity.rows;++i)
			{
				viewHolder[i]=new ViewHolder();
				//find the rows by id
				String id="row" +(i+1);
				int resID = MainActivity.ctx.getResources().getIdentifier(id,"id", MainActivity.ctx.getPackageName());
				viewHolder[i].row=(LinearLayout) layout.findViewById(resID);
				//The (i+1) is a bit messed up here ..but that is the name

				for (int j=0;j<4;++j)
				{

					String ID="cell" +(j+1);
					int ResID= MainActivity.ctx.getResources().getIdentifier(ID,"id", MainActivity.ctx.getPackageName());

					viewHolder[i].cell[j]=(RelativeLayout) viewHolder[i].row.findViewById(ResID);

					// The absolute app index is i*4+j plus appsPerScreen*index; e.g. with 16 apps
					// per screen, page 1, i 2 and j 3 map to 2*4+3+16 = 27. Cells past the end of
					// pacs are cleared and made invisible.
					if (i * 4 + j +MainActivity.appsPerScreen * index <  MainActivity.pacs.length)
					{

						Log.i("indexes", "i:"+Integer.toString(i)+"  j:"+Integer.toString(j)+"  page:"+Integer.toString(index));
						viewHolder[i].cell[j].setVisibility(visible);

						// Touch and long-click go to this adapter so that a press can start a
						// drag.
						viewHolder[i].cell[j].findViewById(R.id.icon).setOnLongClickListener(this);
						viewHolder[i].cell[j].findViewById(R.id.icon).setOnTouchListener(this);

						viewHolder[i].packName[j] = MainActivity.pacs[i * 4 + j +MainActivity.appsPerScreen * index].packageName;
						((TextView)viewHolder[i].cell[j].findViewById(R.id.text)).setText(MainActivity.pacs[i * 4 + j +MainActivity.appsPerScreen * index].label);
						((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon)).setImageBitmap(MainActivity.pacs[i * 4 + j +MainActivity.appsPerScreen * index].icon);

						// Pages after the first get a background behind the icon; on page 0 the
						// remove mark is cleared instead.
						if (index!=0)
						{
							((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon)).setBackgroundDrawable
							(MainActivity.ctx.getResources().getDrawable(R.drawable.icon_bacground));
						}
						else
						{
							((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon_x)).setImageDrawable(null);
						}

						// The tag is the Pac itself; the folder code reads its index back from it.
						viewHolder[i].cell[j].setTag(MainActivity.pacs[i * 4 + j +MainActivity.appsPerScreen * index]);
					}
					else
					{
						((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon_x)).setImageDrawable(null);
						((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon)).setImageDrawable(null);
						((ImageView)viewHolder[i].cell[j].findViewById(R.id.icon)).setBackgroundDrawable(null);
						((TextView)viewHolder[i].cell[j].findViewById(R.id.text)).setText(null);
						viewHolder[i].cell[j].setVisibility(invisible);
					}
				}
			}
		}
		catch (Exception e) {e.printStackTrace();}
		
		
		// Utils returns two lists: folders on this page to rebuild, then {row, column} pairs of
		// cells to hide. The first list is skipped when it is null.
		ArrayList<?>[] array = Utils.getCellsToHideInPage(index);
		
		if (array[0] != null)
		{
			for (int i = 0 ; i < array[0].size() ; i++)
			{
				recreateFolder((Folder) array[0].get(i));
			}
		}
		
		for (int i = 0 ; i < array[1].size() ; i++)
		{
			int [] pos = (int[]) array[1].get(i);
			viewHolder[pos[0]].cell[pos[1]].setVisibility(invisible);
		}
	}

	/**
	 * Returns false in every case so the long-click listener still gets the press; ACTION_DOWN
	 * only sets up the copy, and it moves only after onLongClick sets longClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN :

			// Touches on a folder's thumbnails, which are children of a GridView, don't set up a
			// drag.
			if (!(v.getParent() instanceof GridView))
			{
				initializeIconToMove(v, event);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (longClick)
			{
				moveTheIcon(event);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (longClick)
			{
				// Up and cancel both drop the icon, passing the event so the drop point is known.
				setIconToMoveVisibile(false, event);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (longClick)
			{
				setIconToMoveVisibile(false, event);
			}
			break;
		}
		return false;
	}

	/**
	 * Sizes the floating copy to the touched icon's cell and centres it on the raw touch point,
	 * copying the label and image; e.g. a 120x150 cell touched at (300,500) gets left 240 and top
	 * 425. It stays hidden until onLongClick shows it.
	 */
	public void initializeIconToMove(View v,MotionEvent event)
	{
		width = ((View) v.getParent()).getWidth();
		height = ((View) v.getParent()).getHeight();


		params = new RelativeLayout.LayoutParams(width,height);

		params.leftMargin = (int)event.getRawX() - width/2;
		params.topMargin = (int)event.getRawY() - height/2;

		textToMove = ((TextView)MainActivity.iconMoving.findViewById(R.id.text));
		iconToMove = ((ImageView)MainActivity.iconMoving.findViewById(R.id.icon));

		containerToHide = ((RelativeLayout) v.getParent());
		textToHide = ((TextView)containerToHide.findViewById(R.id.text));
		xToHide = ((ImageView)containerToHide.findViewById(R.id.icon_x));
		iconToHide = ((ImageView) v);

		textToMove.setText(textToHide.getText());

		MainActivity.iconMoving.setLayoutParams(params);
		iconToMove.setImageDrawable(((ImageView) v).getDrawable());
	}

	/**
	 * onLongClick calls this with show true and a null event, which that branch never reads; the
	 * hide branch needs the real event.
	 */
	public void setIconToMoveVisibile(boolean show , MotionEvent event)
	{
		if (show)
		{
			MainActivity.iconMoving.setVisibility(View.VISIBLE);
			MainActivity.iconMoving.bringToFront();
			setContainerVisibility(invisible);
			// Paging is turned off so swipes don't turn the pager during the drag; moveTheIcon
			// turns pages itself.
			MainActivity.pager.setPagingEnabled(false);
			page = MainActivity.pager.getCurrentItem();
		}
		else 
		{
			MainActivity.iconMoving.setVisibility(View.GONE);
			longClick = false;
			MainActivity.pager.setPagingEnabled(true);	

			// Searches the page the drag ended on for the leaf view under the raw drop point.
			View finger = findViewAtPosition(MainActivity.pager.getChildAt(page),(int)event.getRawX(), (int)event.getRawY());

			// A visible icon or a folder grid counts as a target; anything else puts the dragged
			// icon back.
			if (((finger instanceof ImageView) && (finger.isShown())) || (finger instanceof GridView))
			{
				if(finger instanceof GridView)
				{
					// A drop on the grid or on one of its thumbnails adds to that folder, offering
					// the name in its Folder tag.
					openDialog(finger, ((Folder)finger.getTag()).folderName, true);
				}
				else if (finger.getParent() instanceof GridView)
				{
					openDialog(finger, ((Folder)((View)finger.getParent()).getTag()).folderName,true);
				}
				else
				{
					String appName = (String)(((TextView)((View) finger.getParent()).findViewById(R.id.text)).getText());

					// Comparing with the dragged label tells a drop on its own cell, which just
					// restores it, from a drop on another app, which starts a new folder.
					if (appName != (textToHide.getText()))
					{
						openDialog(finger, appName, false);
					}
					else
					{
						setContainerVisibility(visible);
					}
				}
			}
			else
			{
				setContainerVisibility(visible);
			}
		}
	}

	/**
	 * Near the edges the copy stops following and the pager turns instead: once the copy's right
	 * half would pass the screen edge nothing moves, and once x+width/3 passes it the pager goes
	 * one page right. E.g. widthScreen 720 and width 120: x from 661 to 680 only freezes, x above
	 * 680 turns.
	 */
	public void moveTheIcon(MotionEvent event)
	{
		int x = (int)event.getRawX();

		if (x + width/2 > widthScreen)
		{
			if (x + width/3 > widthScreen)
			{
				if (page < MainActivity.pageNumber - 1 && MainActivity.pager.getSetEnabled())
				{
					MainActivity.pager.setCurrentItem(page + 1, true);
					// Blocking turns until the finger returns to the middle, where the else branch
					// re-enables them, makes one edge visit turn one page.
					MainActivity.pager.setSetEnabled(false);
					page ++;
				}
			}
		}
		else if (x - width/2 < 0)
		{
			if (x - width/3 < 0)
			{
				if (page > 0 && MainActivity.pager.getSetEnabled())
				{
					MainActivity.pager.setCurrentItem(page - 1, true);
					MainActivity.pager.setSetEnabled(false);
					page --;
				}
			}
		}
		else 
		{
			MainActivity.pager.setSetEnabled(true);

			params.leftMargin = x - width/2;
			params.topMargin = (int)event.getRawY() - height/2;

			MainActivity.iconMoving.setLayoutParams(params);	
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Turns on edit mode across all pages if it is off, then shows the floating copy;
		// returning true consumes the click.
		if (!MainActivity.editState)
		{
			MainActivity.mAdapter.toggleWobbel(true);
		}
		this.setIconToMoveVisibile(true,null);
		longClick = true;

		return true;
	}

	/**
	 * Depth-first search for the first leaf, in child order, whose on-screen rect holds (x,y); a
	 * GridView counts as a leaf so a folder is hit as a whole. Any exception, such as a null
	 * parent, gives null.
	 */
	public View findViewAtPosition(View parent, int x, int y)
	{
		View view;
		try
		{
			if (parent instanceof ViewGroup && !(parent instanceof GridView))
			{
				ViewGroup viewGroup = (ViewGroup) parent;
				for (int i = 0; i < viewGroup.getChildCount(); i++)
				{
					View child = viewGroup.getChildAt(i);

					view = findViewAtPosition(child, x, y);
					if (view != null)
					{
						return view;
					}
				}

				return null;
			}
			else
			{
				Rect rect = new Rect();
				parent.getGlobalVisibleRect(rect);

				if (rect.contains(x, y))
				{
					return parent;
				}
				else
				{
					return null;
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Asks for a folder name, prefilled with the target's name. Ok either adds the dragged icon to
	 * the folder under icon or builds a new folder with prepareTheFolder; Cancel and dismissal put
	 * the dragged icon back.
	 */
	public void openDialog(final View icon, final String appName, final boolean isFolder)
	{
		String message;

		final EditText input = new EditText(MainActivity.ctx);
		input.setText(appName);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.ctx);

		message = "Folder name : ";

		builder.setMessage(message)
		.setView(input)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{	
				// The folder work runs one second after Ok, posted to a Handler on the thread that
				// handled the click.
				delay = 1000;
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() 
				{
					public void run() 
					{
						if (isFolder) 
						{
							GridView grid;

							// icon is either a thumbnail inside the grid or the grid itself.
							if (icon instanceof ImageView)
							{
								grid = (GridView)icon.getParent();
							}
							else
							{
								grid = (GridView)icon;
							}

							grid.setVerticalSpacing(width/10);

							// The adapter is replaced with one holding the old thumbnails plus the
							// dragged icon, and the dragged app's pacs index is added to the
							// Folder tag so recreateFolder can rebuild it.
							ArrayList<Bitmap> list = ((FolderAdapter)grid.getAdapter()).getIconsList();
							list.add(((RoundedDrawable)iconToHide.getDrawable()).toBitmap());

							grid.setAdapter(new FolderAdapter(list,mParams));
							((Folder)grid.getTag()).positions.add(((Pac)containerToHide.getTag()).index);
							((Folder)grid.getTag()).folderName = input.getText().toString();

							grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
							((TextView)((View)grid.getParent()).findViewById(R.id.text)).setText(input.getText().toString());
						}
						else
						{
							prepareTheFolder(input.getText().toString(),(ImageView) icon);
						}
					}
				}, delay);
			}
		})

		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				setContainerVisibility(visible);
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				// So does dismissing the dialog with Back or a touch outside it.
				setContainerVisibility(visible);
			}
		});
		builder.show();
	}

	public void recreateFolder(Folder fold)
	{
		// The folder sits in the cell of its first recorded position, turned by Utils into {row,
		// column} on this page; thumbnails come from pacs at every recorded position, in order.
		int [] positions = Utils.convertPositionToRelativePosition(fold.positions.get(0).intValue(), this.index);

		int width = fold.iconWidth;
		int height = fold.iconHeight;
		
		RelativeLayout originCell = viewHolder[positions[0]].cell[positions[1]];

		ArrayList<Bitmap> iconsList = new ArrayList<Bitmap>();
		
		int size = fold.positions.size();
		
		Log.i("recreate", Integer.toString(size));

		for (int i = 0 ; i < size ; i ++)
		{
			int position = fold.positions.get(i).intValue();
			iconsList.add(MainActivity.pacs[position].icon);
			Log.i("recreate", MainActivity.pacs[position].label);
		}

		setTheFolder(fold,originCell,iconsList,width,height);
	}

	/**
	 * Builds a two-app folder in the target's cell: the target icon first and the dragged icon
	 * second, with positions in the same order so the first position names the cell that
	 * recreateFolder uses later.
	 */
	public void prepareTheFolder(final String appName, ImageView icon)
	{
		int width = icon.getWidth();
		int height = icon.getHeight();
		RelativeLayout originCell = (RelativeLayout) icon.getParent();

		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		list.add(((RoundedDrawable)icon.getDrawable()).toBitmap());
		list.add(((RoundedDrawable)iconToHide.getDrawable()).toBitmap());

		Folder folder = new Folder(appName,width,height);

		int index1 = ((Pac)containerToHide.getTag()).index;
		int index2 = ((Pac)originCell.getTag()).index;

		folder.positions.add(index2);
		folder.positions.add(index1);

		MainActivity.folders.add(folder);

		setTheFolder(folder,originCell,list, width, height);
	}

	/**
	 * Swaps the cell's icon for a GridView of thumbnails a third of the icon's size, sets the
	 * cell's label to the folder name and hides its remove mark. E.g. a 120-pixel-wide icon gives
	 * 40-pixel-wide thumbnails, 12-pixel vertical spacing and 10-pixel padding.
	 */
	public void setTheFolder(Folder fold,RelativeLayout originCell,ArrayList<Bitmap> list,int width,int height)
	{
		originCell.removeView(originCell.findViewById(R.id.icon));
		((TextView)originCell.findViewById(R.id.text)).setText(fold.folderName);
		originCell.findViewById(R.id.icon_x).setVisibility(View.INVISIBLE);
		mParams = new AbsListView.LayoutParams(width/3, height/3);

		GridView grid = (GridView) ((LayoutInflater)MainActivity.ctx.getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.folder_grid,null);

		params = new RelativeLayout.LayoutParams(width, height);

		RoundedImageView iv = new RoundedImageView(MainActivity.ctx);
		iv.setImageDrawable(MainActivity.ctx.getResources().getDrawable(R.drawable.icon_bacground));
		iv.setCornerRadius(10f);

		grid.setBackgroundDrawable(iv.getDrawable());

		grid.setLayoutParams(params);

		grid.setVerticalSpacing(width/10);
		grid.setPadding(width/11, width/11, width/11, width/11);
		grid.setAdapter(new FolderAdapter(list, mParams));
		// The Folder tag is how drops and the Ok handler find the folder's data.
		grid.setTag(fold);

		originCell.addView(grid);

		// The listener is given two-thirds of the screen width.
		FolderClickListener listener = new FolderClickListener(grid,widthScreen - (widthScreen/3));

		grid.setOnItemClickListener(listener);
		grid.setOnTouchListener(listener);

		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * initializeIconToMove must have run first, since it sets the fields used here.
	 */
	public void setContainerVisibility(int visibleState)
	{
		iconToHide.setVisibility(visibleState);
		textToHide.setVisibility(visibleState);
		xToHide.setVisibility(visibleState);
	}
}
