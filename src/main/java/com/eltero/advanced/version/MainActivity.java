package com.eltero.advanced.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appfireworks.android.track.AppTracker;
import com.ironsource.mobilcore.MobileCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {


	static Context ctx;
	static Display display;
	static MyViewPager pager;
	static RelativeLayout.LayoutParams params;
	static ListView listForItemClicked;
	static PackageManager pm;
	static int widthScreen, heightScreen, appsPerScreen, numOfApps, rows;
	static Pac[] pacs;
	static int pageNumber;
	static MyPagerAdapter mAdapter;
	static boolean portrait, editState, appLaunchable = true;
	static TextView gridClickedText;
	static GridView gridClicked;
	static AbsListView.LayoutParams mParams;
	static boolean tabletSize, smallScreen;
	RelativeLayout aboutText;
	static ArrayList<Folder> folders;
	private PacReceiver pacReceiver;
	static RelativeLayout iconMoving;
	static String MOBILE_CORE_TAG = "YOUR_MOBILECORE_DEV_HASH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager_layout);
		ctx = this;
		MobileCore.init(this, MOBILE_CORE_TAG, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.OFFERWALL);
		AppTracker.startSession(this, "YOUR_APPTRACKER_API_KEY");
		pager = (MyViewPager) findViewById(R.id.pager);
		aboutText = (RelativeLayout) findViewById(R.id.about_text);
		gridClicked = (GridView) findViewById(R.id.gridview_clicked);
		gridClickedText = (TextView) findViewById(R.id.gridview_clicked_text);
		folders = new ArrayList<Folder>();
		pm = getPackageManager();
		tabletSize = getResources().getBoolean(R.bool.istablet);

		smallScreen = getResources().getBoolean(R.bool.isSmall);

		portrait = Utils.getDeviceDefaultOrientation(this);
		display = getWindowManager().getDefaultDisplay();
		widthScreen = display.getWidth();
		heightScreen = display.getHeight();
		// 4 columns per screen; the row count depends on the screen size
		if (tabletSize) {
			if (portrait) {
				rows = 5;
				appsPerScreen = 4 * rows;
			} else {
				rows = 5;
				// we need to think about lanscape screen size
			}
		} else if (smallScreen) {
			rows = 3;
			appsPerScreen = 4 * rows;
		} else {
			rows = 5;
			appsPerScreen = 4 * rows;
		}
		if (smallScreen) {
			// Cell size is width/4 by a share of the height. For 480x800 on a small screen with 3
			// rows: 120 by 800/3 - 800/45 = 266 - 17 = 249.
			mParams = new AbsListView.LayoutParams(widthScreen / 4,
					heightScreen / rows - heightScreen / (15 * rows));
		} else {
			// For 1080x1920 with 5 rows: 270 by 1920/6 - 1920/90 = 320 - 21 = 299.
			mParams = new AbsListView.LayoutParams(widthScreen / 4,
					heightScreen / (rows + 1) - heightScreen / (90));
		}

		// Listen for packages being added, removed or changed
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so without this scheme the filter matches none
		// of them.
		filter.addDataScheme("package");
		pacReceiver = new PacReceiver();
		registerReceiver(pacReceiver, filter);

		// Folders and pacs are filled before the pager adapter is created and its page count read.
		getFoldersFromPrefernces();
		set_pacs();

		iconMoving = (RelativeLayout) findViewById(R.id.icon_move);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		pageNumber = mAdapter.getCount();
		// Keeps every page alive instead of rebuilding pages while swiping.
		pager.setOffscreenPageLimit(pageNumber);

		/* Show the offerwall */
		MobileCore.showOfferWall(this, null);

	}

	@Override
	public void onResume() {

		/**
		 * Lock the orientation to the device's default orientation
		 */
		if (portrait) {
			// Locks the screen to the default orientation found in onCreate.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(MainActivity.this);
		Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
		pager.setBackgroundDrawable(wallpaperDrawable);
		((View) pager.getParent().getParent())
				.setBackgroundDrawable(wallpaperDrawable);
		super.onResume();
		AppTracker.resume(getApplicationContext());
	}

	@Override
	public void onPause() {

		super.onPause();
		// The tracker is paused only when the activity stays alive; a finishing activity closes
		// its session in onDestroy.
		if (!this.isFinishing()) {
			AppTracker.pause(getApplicationContext());
		}
	}

	/**
	 * This function is responsible for turning off edit mode of the launcher
	 * When the HOME button is clicked in the navigation menu when edit mode is
	 * on
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		// Returning to the launcher always leaves edit mode.
		editState = false;
		mAdapter.toggleWobbel(editState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * This function is responsible for handling the various options available
	 * Under the menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {

		/**
		 * If the menu option is clicked for settings
		 */
		case R.id.action_Settings:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;

		/**
		 * If the menu option for change wallpaper clicked
		 */
		case R.id.action_wallpaper:
			startActivity(Intent.createChooser(new Intent(
					Intent.ACTION_SET_WALLPAPER), "Select Wallpaper"));
			break;

		/**
		 * If the menu option for about is clicked
		 */
		case R.id.action_about:
			findViewById(R.id.strip_bar).setEnabled(false);
			findViewById(R.id.strip_bar).setClickable(false);
			aboutText.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		// Folders are written on every stop so changes survive the activity being killed.
		saveFoldersToPrefernces();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pacReceiver);
		AppTracker.closeSession(getApplicationContext(), true);
	}

	/**
	 * On the back button pressed
	 */
	@Override
	public void onBackPressed() {
		try {

			// Back closes one layer at a time: an opened folder grid first, then the option list
			// or edit mode, then the about view.
			if (gridClicked.isShown()) {
				gridClicked.setVisibility(View.GONE);
				gridClickedText.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
			} else if (editState == true) {
				if (listForItemClicked == null
						|| listForItemClicked.getVisibility() != View.VISIBLE) {
					mAdapter.toggleWobbel(false);
				} else {
					listForItemClicked.setVisibility(View.GONE);
					// Paging was turned off when the option list opened.
					pager.setPagingEnabled(true);
				}

			} else if (aboutText.getVisibility() == View.VISIBLE) {
				aboutText.setVisibility(View.GONE);
				findViewById(R.id.strip_bar).setClickable(true);
				findViewById(R.id.strip_bar).setEnabled(true);
				pager.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void set_pacs() {
		// To get the apps that are launchable are put it into the resolveinfo
		// list and later create a pacs array

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pacsList = pm.queryIntentActivities(mainIntent, 0);

		// sorting the array alphabetically before creating the list.
		Utils.exchange_sort((ArrayList<ResolveInfo>) pacsList);
		// Slots 0 to appsPerScreen-1 are left unfilled here and installed apps start at index
		// appsPerScreen. With appsPerScreen 20 and 35 launchable apps, pacs has 55 slots, pacs[20]
		// is the first sorted app, and numOfApps is 55.
		pacs = new Pac[appsPerScreen + pacsList.size()];
		numOfApps = pacs.length;

		for (int i = appsPerScreen; i < pacs.length; i++) {
			pacs[i] = new Pac(i,
					pacsList.get(i - appsPerScreen).loadIcon(pm),
					pacsList.get(i - appsPerScreen).activityInfo.packageName,
					pacsList.get(i - appsPerScreen).loadLabel(pm).toString());
		}

		// setting the icons
		Utils.setIcons(pacs, appsPerScreen);
	}

	/**
	 * Shows the options list (name, uninstall, rename) for the app at the
	 * given page and position
	 */

	public static void showItemClickList(final int page, final int position) {

		// Page-relative position to pacs index: page 2, position 3 with 20 apps per screen gives
		// 43.
		final int absPosition = position + appsPerScreen * page;
		final String appName = pacs[absPosition].label;

		final String packName = pacs[absPosition].packageName;
		ArrayList<String> wordlist = new ArrayList<String>();
		wordlist.add(appName);
		wordlist.add(ctx.getResources().getString(R.string.unInstall));
		wordlist.add(ctx.getResources().getString(R.string.rename));

		listForItemClicked = (ListView) ((Activity) ctx)
				.findViewById(R.id.item_click);
		MyArrayAdapter listAdapter = new MyArrayAdapter(ctx,
				R.layout.row_list, wordlist);

		listForItemClicked.setAdapter(listAdapter);
		listForItemClicked.setVisibility(View.VISIBLE);
		listForItemClicked.bringToFront();
		listForItemClicked
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (position == 1) {
							Intent uninstallApp = new Intent(
									Intent.ACTION_DELETE);
							uninstallApp.setData(Uri.parse("package:"
									+ packName));
							ctx.startActivity(uninstallApp);
							set_pacs();
						}
						// Rename item clicked: open the rename dialog
						if (position == 2) {

							openDialog(appName, absPosition, page);

						}
					}
				});
		// Paging stays off while the option list is shown so swipes do not change page under it.
		pager.setPagingEnabled(false);
	}

	/**
	 * Opens a dialog to enter a new name for the app at the given position
	 */
	protected static void openDialog(String appName, final int absPosition,
			final int page) {
		final EditText input = new EditText(ctx);
		input.setText(appName);
		
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setMessage("New name : ").setView(input).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	// On page 0 the entered text replaces packageName; on other pages it
                    	// replaces the label.
                    	if (page == 0) {
        					pacs[absPosition].packageName = input.getText().toString();
        				} else {
        					pacs[absPosition].label = input.getText().toString();
        				}
        				mAdapter.notifyDataSetChanged();
                    }
                });
        alertDialog.show();
	}

	public static void stripClicked(View v) {
		// for the strip icon at the bottom
		if (v.getId() == R.id.call) {
			// call
			Intent intent = new Intent(Intent.ACTION_DIAL);
			ctx.startActivity(intent);

		} else if (v.getId() == R.id.mail) {
			// mail
			Intent intent = pm.getLaunchIntentForPackage("com.google.android.gm");
			// Nothing starts when that package is not installed.
			if (intent != null) {
				ctx.startActivity(intent);
			}
		} else if (v.getId() == R.id.browser) {
			// browser
			Intent queryIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.google.com"));
			// Finds which app handles web links, then opens that app at its own main screen rather
			// than at the URL.
			ActivityInfo af = queryIntent.resolveActivityInfo(pm, 0);
			// Nothing starts when no app handles web links.
			if (af == null) return;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(af.packageName, af.name);
			ctx.startActivity(intent);

		} else if (v.getId() == R.id.cam) {
			// Camera
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// If nothing handles image capture, the exception is printed and nothing starts.
				ResolveInfo mInfo = pm.resolveActivity(intent, 0);
				intent = pm.getLaunchIntentForPackage(mInfo.activityInfo.packageName);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getFoldersFromPrefernces() {
		// get the saved folder names as a String from SharedPreferences
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		String folderSeq = settings.getString("folders", null);

		// if we have a previous saved folders
		if (folderSeq != null)
		{
			folders = new ArrayList<Folder>();

			// 1st splitting at ;
			String[] separated = folderSeq.split(";");
			for (int i = 0; i < separated.length; i++) {

				try {
					// Each folder's contents are loaded by name; a folder that fails to load is
					// skipped and the rest still load.
					folders.add(new Folder().load(separated[i]));
				} catch (ClassNotFoundException | IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void saveFoldersToPrefernces() {
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE)
				.edit();
		// if folders array is not empty then only we save it
		StringBuilder str = new StringBuilder();
		if (folders.size() > 0) {
			// save ArrayList
			for (int z = 0; z < folders.size(); z++) {
				Folder fold = folders.get(z);
				// Only names go into preferences; each folder's own data is written by save().
				str.append(fold.folderName).append(";");
				try {
					fold.save();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			editor.putString("folders", str.toString());

		} else {
			// An empty list stores null, so the next load finds no key and keeps the empty list
			// made in onCreate.
			editor.putString("folders", null);
		}
		editor.commit();
	}

	public class PacReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getData().getSchemeSpecificPart();

			/**
			 * Remove the uninstalled app from any folder containing it; an update's removal of the
			 * old version keeps it there
			 */
			if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				if (!folders.isEmpty()) {
					Log.i("receiver", "notempty");
					for (int i = 0; i < folders.size(); i++) {
						Folder fold = folders.get(i);
						if (!fold.positions.isEmpty()) {
							for (int j = 0; j < fold.positions.size(); j++) {
								// Folder positions are indexes into the current pacs array, so
								// they are matched here before set_pacs below rebuilds it.
								int index = fold.positions.get(j);

								if (packageName.equals(pacs[index].packageName)) {
									fold.positions.remove(j);
									Log.i("receiver", Integer.toString(index));
									Utils.convertPositionToPage(index);
									// A folder left with a single entry is dropped entirely.
									if (fold.positions.size() == 1) {
										folders.remove(i--);
									}
								}
							}
						}
					}
				}
			}
			// Any add, remove or change rebuilds the app list, not only removals.
			Pac[] oldPacs = pacs;
			set_pacs();
			// Each folder's installed apps keep their place in it at their new indexes, and the
			// folders are saved.
			for (Folder fold : folders) {
				for (int j = 0; j < fold.positions.size(); j++) {
					int index = fold.positions.get(j);
					for (int k = appsPerScreen; index >= appsPerScreen && k < pacs.length; k++) {
						if (pacs[k].packageName.equals(oldPacs[index].packageName)) {
							fold.positions.set(j, k);
							break;
						}
					}
				}
			}
			saveFoldersToPrefernces();
			pageNumber = mAdapter.getCount();
			mAdapter.notifyDataSetChanged();
		}

	}

	public void hideView(View v) {
		// To hide the about application view
		aboutText.setVisibility(View.GONE);
		findViewById(R.id.strip_bar).setClickable(true);
		findViewById(R.id.strip_bar).setEnabled(true);
		pager.setVisibility(View.VISIBLE);
	}
}
