/*
 * Static helpers for an app grid: they sort launchable entries by label, fill Pac slots from fixed
 * icon and name resources, turn absolute grid positions into a page and a row and column, collect
 * the folder cells to hide on a page, and find the view under a screen point. The icon and name
 * lists are shared static state. setIcons replaces them on every call and getAppIcon and
 * getAppName read them, so setIcons must run first. Several helpers read MainActivity's static
 * fields (ctx, pm, smallScreen, appsPerScreen, folders), which must be set before these helpers
 * are called.
 */
package com.eltero.advanced.version;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

public class Utils {
	/**
	 * One drawable per slot, rebuilt by setIcons; it stays null until the first call, so
	 * getAppIcon throws before then.
	 */
	static ArrayList<Drawable> iconsList;
	/**
	 * Names parallel to iconsList by index, though setIcons adds 23 names against 21 icons, so the
	 * last two names have no icon.
	 */
	static ArrayList<String> namesList;
	/**
	 * Returns false only when the rotation and the current orientation disagree in a way that
	 * means the display's natural orientation is landscape: rotation 0 or 180 while in landscape,
	 * or 90 or 270 while in portrait. A phone turned to rotation 90 in landscape gives true, and a
	 * tablet at rotation 0 in landscape gives false.
	 */
	public static boolean getDeviceDefaultOrientation(Context ctx) {
		WindowManager windowManager =  (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Configuration config = ctx.getResources().getConfiguration();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		return !(((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
	           ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT));
	  }
	  /**
	   * Sorts the list in place by label, ignoring case, by comparing slot i with every later slot
	   * and swapping whenever the later label sorts first, so O(n²) comparisons and not stable. An
	   * empty or one-item list skips the outer loop.
	   */
	  public static void exchange_sort(ArrayList<ResolveInfo> appsList) { 
		  for (int i = 0; i < appsList.size()-1; i++) {
		    for (int j = i+1; j < appsList.size(); j++) {
		      // Both labels are reloaded through MainActivity.pm on every comparison, so pm must
		      // be set and the cost grows with the label lookups.
		      if (appsList.get(i).loadLabel(MainActivity.pm).toString().compareToIgnoreCase(appsList.get(j).loadLabel(MainActivity.pm).toString()) > 0) {
		        ResolveInfo temp = appsList.get(i);
		        appsList.set(i, appsList.get(j));
		        appsList.set(j, temp); 
		      }
		    }
		  }
		}
	  static String[] packgesNamesForFrontPage = new String[]{"com.google.android.youtube",//youtube
                                                              "com.android.calendar",//calendar
                                                              "com.google.android.apps.genie.geniewidget",//weather
                                                              "com.android.deskclock",//clock
                                                              "com.google.android.apps.maps",//maps
                                                              "com.google.android.keep",//keep notes
                                                             "com.android.vending",//play store
                                                             "com.htc.calendar"//htc calendar
                                                              };
	  static String[] notesPcks = new String[]{"com.evernote",
                                               "com.socialnmobile.dictapps.notepad.color.note",
                                               "com.sec.android.app.memo",
                                               "com.ngarside.memo",
                                               "com.sec.android.widgetapp.diotek.smemo",
                                               "com.google.android.keep"};
	  static String[] weatherPcks = new String[]{"com.droid27.transparentclockweather",
                                                 "com.weather.Weather",
                                                 "com.macropinch.swan",
                                                 "com.accuweather.android",
                                                 "com.yahoo.mobile.client.android.weather",
                                                 "com.droid27.senseflipclockweather",
                                                 "com.google.android.apps.genie.geniewidget"
                                                 };
	  static String[] clocksPcks = new String[]{"com.htc.android.worldclock",
                                                "com.htc.android.worldclock.WorldClockTabControl",
                                                "com.android.deskclock",
                                                "com.android.deskclock.AlarmClock",
                                                "com.google.android.deskclock",
                                                "com.android.deskclock.DeskClock",
                                                "com.motorola.blur.alarmclock",
                                                "com.motorola.blur.alarmclock.AlarmClock",
                                                "com.sec.android.app.clockpackage",
                                                "com.sec.android.app.clockpackage.ClockPackage"
                                                 };
	  
	  /**
	   * Fills pacs[0..size-1] with Pac objects built from fixed drawables and strings chosen by
	   * slot index. Size must not exceed pacs.length or the 21 icons, or the loop throws
	   * IndexOutOfBounds.
	   */
	  public static void setIcons(Pac[] pacs, int size){
		 
		  // Fresh lists on each call replace the earlier ones, so earlier getAppIcon results are
		  // not updated.
		  iconsList = new ArrayList<Drawable>();
		  iconsList.add(0,MainActivity.ctx.getResources().getDrawable(R.drawable.ic_sms));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_cal));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_photos));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_music));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_videos));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_maps));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_weather));
		 
		  // On small screens slots 7, 8 and 10 (zero-based) take settings, store and games in
		  // place of stocks, passbook and reminders. The names below make the same three swaps, so
		  // icon and name stay paired per slot.
		  if(MainActivity.smallScreen){
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_settings));//settings
		  }else{
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_stocks));//stocks
		  }
		  if(MainActivity.smallScreen){
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_store));//play store
		  }else{
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_passbook));//passbook
		  }
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_notes));
		  if(MainActivity.smallScreen){
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_games));//games
		  }else{
			  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_reminders));//reminders
		  }
		  
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_clock));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_newsstand));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_itunes));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_games));//games
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_store));//play store
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_settings));//settings
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_facetime));
		  // Slots 18 to 20 get the same empty drawable, matched by blank names.
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_empty));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_empty));
		  iconsList.add(MainActivity.ctx.getResources().getDrawable(R.drawable.ic_empty));
		  
		 
		  /// names
		  namesList = new ArrayList<String>();
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.sms));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.cal));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.photo));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.music));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.videos));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.maps));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.weather));
		  
		  if(MainActivity.smallScreen){
			 namesList.add(MainActivity.ctx.getResources().getString(R.string.action_settings));//settings
		  }else{
			  namesList.add(MainActivity.ctx.getResources().getString(R.string.stocks));//stocks
		  }
		  if(MainActivity.smallScreen){
			  namesList.add(MainActivity.ctx.getResources().getString(R.string.store));//play store
		  }else{
			  namesList.add(MainActivity.ctx.getResources().getString(R.string.passbook));//passbook
		  }
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.notes));
		  if(MainActivity.smallScreen){
			  namesList.add(MainActivity.ctx.getResources().getString(R.string.games));//games
		  }else{
			  namesList.add(MainActivity.ctx.getResources().getString(R.string.reminders));//reminders
		  }
		  
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.clock));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.newsstand));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.itunes));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.games));
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.store));//play store
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.action_settings));//settings
		  namesList.add(MainActivity.ctx.getResources().getString(R.string.facetime));
		  // Names run to index 22, two past the last icon, so only indexes 0 to 20 hold an icon
		  // and a name together.
		  namesList.add(" ");
		  namesList.add(" ");
		  namesList.add(" ");
		  namesList.add(" ");
		  namesList.add(" ");
		  
		  // Each Pac takes its own slot index together with the icon and name stored at that
		  // index.
		  for(int i=0;i<size;i++){
				  pacs[i] = new Pac(i,iconsList.get(i),namesList.get(i),null);	  
		  }
	  }
	 
	  public static void setAppsNames(){
	  }
	  /**
	   * The index must be below iconsList.size() (21), and setIcons must have run.
	   */
	  public static Drawable getAppIcon(int index){
		  return iconsList.get(index);
	  }
	  /**
	   * Valid indexes are 0 to 22; indexes 21 and 22 hold blank names with no matching icon.
	   */
	  public static String getAppName(int index){
		  return namesList.get(index);
	  }
	  
	  /**
	   * Turns on the view's drawing cache and builds it, then returns the cached bitmap, which
	   * belongs to the view and is null if the view has no size yet.
	   */
	  public static Bitmap cellToBitmap(View cell){
			cell.setDrawingCacheEnabled(true);
			cell.buildDrawingCache();
			return cell.getDrawingCache();
	  }
	  /**
	   * Wraps the cell's cached bitmap in a new ImageView that uses MainActivity.ctx, producing a
	   * static copy of the cell's current look.
	   */
	  public static ImageView cellToImageView(View cell){
		   Bitmap bm = cellToBitmap(cell);
		   ImageView origin = new ImageView(MainActivity.ctx);
		   origin.setImageBitmap(bm);
		   return origin;
	  }
	  /**
	   * Subtracts the first position of the page, then splits the rest into row = position / 4 and
	   * column = position % 4, assuming four columns. With appsPerScreen 20, absolute 27 on page 1
	   * gives 7, so row 1, column 3.
	   */
	  public static int[] convertPositionToRelativePosition(int absolutePosition, int page){
		  int index[] = new int[2];
		  int position = absolutePosition-(MainActivity.appsPerScreen*page);
		  index[0] = position/4;
		  index[1] = position%4;
		  return index;
	  }
	  /**
	   * Integer division floors the result. With appsPerScreen 20, positions 0 to 19 map to page 0
	   * and position 20 maps to page 1.
	   */
	  public static int convertPositionToPage(int position){
		  return position/MainActivity.appsPerScreen;
	  }
	  /**
	   * Returns a raw two-item array: [0] lists folders whose first position lies on this page, or
	   * is null when there are none, and [1] holds the {row, column} pairs of the other folder
	   * positions on the page. The second list is never null but may be empty.
	   */
	  public static ArrayList[] getCellsToHideInPage(int page){
		  ArrayList<Folder> folds = null;
		  ArrayList<int[]> indexToHide = new ArrayList<int[]>();
		  int folderSize = MainActivity.folders.size();
		  if(folderSize>0){
			  for(int i=0;i<folderSize;i++){
				  Folder fold = MainActivity.folders.get(i);
				for(int j=0;j<fold.positions.size();j++) {
					int position = fold.positions.get(j);
					  // The page covers absolute positions from appsPerScreen*page up to, but not
					  // including, appsPerScreen*(page+1).
					  if(MainActivity.appsPerScreen*page <= position &&  MainActivity.appsPerScreen*(page+1) > position){
						  // A folder's first position is where the folder itself shows, so only
						  // that one adds the folder, at most once per folder. Its later positions
						  // are cells to hide, even when the first position lies on another page.
						  if(j == 0){
							  if(folds ==null)folds = new ArrayList<Folder>();
							  folds.add(fold);
						  }else{
							  indexToHide.add(convertPositionToRelativePosition(position, page));
						  }
					  }
				  }
			  }
		  }
		  return new ArrayList[]{folds,indexToHide};
	  }

	
	/**
	 * Depth-first search in child-index order that returns the first non-group view whose
	 * on-screen visible rectangle contains the point (x, y). A group is only searched through,
	 * never returned itself, unless it is the view passed in and is not a ViewGroup.
	 */
	public static View findViewAtPosition(View parent, int x, int y) {
	    try {
	    if (parent instanceof ViewGroup) {
	        ViewGroup viewGroup = (ViewGroup) parent;
	        for (int i = 0; i < viewGroup.getChildCount(); i++) {
	            View child = viewGroup.getChildAt(i);
	            // Nested groups are searched recursively, and the walk moves on to the next
	            // sibling when nothing inside matches.
	            if (child instanceof ViewGroup) {
	            	View view = findViewAtPosition(child, x, y);
	                if (view != null) {
	                    return view;
	                }
	            }else {
	                // Screen coordinates are used, so x and y must be raw screen positions, not
	                // positions relative to the parent.
	                Rect rect = new Rect();
	                child.getGlobalVisibleRect(rect);
	                if (rect.contains(x, y)){
	                    return child;
	                }
	            
	            }
	        }
	    } else {
	        Rect rect = new Rect();
	        parent.getGlobalVisibleRect(rect);
	        if (rect.contains(x, y)) {
	            return parent;
	        }
	    }
	    }catch (Exception e) {
	        // any failure while searching means no view is found
	    }
	    // Null means no view contains the point, or the search threw.
	    return null;
	}
}
