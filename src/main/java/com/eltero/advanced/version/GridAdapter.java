/*
 * Supplies the cells of one launcher page's GridView from MainActivity.pacs and turns touches on
 * those cells into taps, long-press drags across pages and folder creation. ACTION_DOWN copies the
 * touched cell into the floating MainActivity.iconMoving, a long press shows that copy and hides
 * the cell, moves drag it or flip the pager at the screen edges, and release opens a naming dialog
 * when it lands on an icon or a folder. Folders kept in MainActivity.folders are rebuilt as folder
 * cells in the constructor and swapped in by getView through their package-name tag. Most shared
 * state lives in static MainActivity fields.
 */
package com.eltero.advanced.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedDrawable;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter implements View.OnTouchListener{

	/**
	 * Starts equal to pageIndex; moveTheIcon keeps it between 0 and pageNumber-1 when flipping
	 * pages.
	 */
	int page;
	// The page this adapter shows; page follows the pager while an icon is dragged.
	int pageIndex;
	/**
	 * Size of the pressed cell, taken at ACTION_DOWN; it centres the floating copy on the finger
	 * and sets the edge thresholds.
	 */
	int width, height;
	GestureDetectorCompat gestureDetector;     
	/**
	 * Set by onLongPress and cleared on drop; onTouch uses it to tell a tap from a drag.
	 */
	boolean longClick;         
	AbsListView.LayoutParams mParams;  
	GridView grid;
	TextView textToMove,textToHide;
	RelativeLayout containerToHide;
	ImageView iconToHide;
	ImageView iconToMove;
	ImageView xToHide;
	RelativeLayout.LayoutParams params;
	/**
	 * Loaded at field initialisation, so MainActivity.ctx must be set before any adapter is built.
	 */
	Animation shake = AnimationUtils.loadAnimation(MainActivity.ctx,R.anim.shake); 
	/**
	 * Once true, getView looks for folder cells; folderCells and folderTags are parallel lists
	 * (tag i belongs to cell i), created when the first folder is recreated.
	 */
	boolean makeFolders;
	ArrayList<RelativeLayout> folderCells;
	ArrayList<String> folderTags;
	/**
	 * Pairs whose first*4+second gives a grid position, i.e. row and column on a four-column grid.
	 */
	ArrayList<int[]> cellsToHide;

	
	public GridAdapter(int mPage, GridView grid)
    {
		 page=mPage;
		 pageIndex=mPage;
		 mParams = MainActivity.mParams;
		 this.grid = grid;
		 // Taps are not delivered directly: onTouch turns a short touch into performItemClick,
		 // which reaches this listener.
		 grid.setOnItemClickListener(new DrawerClickListener(mPage));		 
		 gestureDetector = new GestureDetectorCompat(MainActivity.ctx, new MyGestureListener());
		 // Every page build shows the folders that start on this page and hides their other apps.
		 ArrayList[] array = Utils.getCellsToHideInPage(mPage);
		 if (array[0] != null) {
			 for (Object fold : array[0]) {
				 recreateFolder((Folder) fold);
			 }
		 }
		 // getView iterates this list with no null check, so array[1] must never be null.
		 cellsToHide = array[1];


    }
	
	/**
	 * Only onLongPress is overridden; it enters edit mode if needed and starts the drag.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

	    @Override
	    public void onLongPress(MotionEvent e) {
	    	if(!MainActivity.editState)
	    	{MainActivity.mAdapter.toggleWobbel(true);}
		    // Relies on initializeIconToMove having run on this gesture's ACTION_DOWN, since it
		    // hides containerToHide.
		    setIconToMoveVisibile(true, null);
		    MainActivity.pager.setPagingEnabled(false);
		    Log.i("long", "made");
		    longClick = true;
	    }
	}
	
	@Override
	public int getCount() {
		if (pageIndex == MainActivity.pageNumber-1){
			// The last page holds what remains after the full pages. For example, 30 apps at 12 per
			// screen give the last page 6 cells, and 24 give it 12.
			return ((MainActivity.pacs.length - 1) % MainActivity.appsPerScreen + 1);
		}
		// Every page but the last is full.
		return MainActivity.appsPerScreen;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	final int gone=View.GONE;
	final int invisible=View.INVISIBLE;
	final int visible=View.VISIBLE;	


	@Override
	public long getItemId(int i) {
		return 0;
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	public RelativeLayout getView(int position, View convertView, ViewGroup parent) {
		// Index into the flat app list, e.g. 12 per screen, page 2, position 3 gives 27.
		final int realIndex =(position + (MainActivity.appsPerScreen*pageIndex));
		String tag = MainActivity.pacs[realIndex].packageName; 
		 RelativeLayout cell;
		 // A folder cell that comes back for reuse stays the folder's: a plain cell is made instead.
		 if (convertView==null || convertView.findViewById(R.id.icon_grid) != null){
			 LayoutInflater inflater = (LayoutInflater) MainActivity.ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			 cell = (RelativeLayout) inflater.inflate(R.layout.cell, null);
		 }else{
			 cell = (RelativeLayout) convertView;
		 }
		 RoundedImageView icon = (RoundedImageView) cell.findViewById(R.id.icon);
		 TextView text = (TextView) cell.findViewById(R.id.text);
 		// The package-name tag is what folder matching and openUninstallDialog read back.
 		cell.setTag(tag);

		

		 // Page 0 shows package names and clears the delete badge; other pages show labels over
		 // the icon background.
		 if (pageIndex != 0){
			 text.setText(MainActivity.pacs[realIndex].label);
			 icon.setBackgroundDrawable(MainActivity.ctx.getResources().getDrawable(R.drawable.icon_bacground));
		 }else{
			 text.setText(MainActivity.pacs[realIndex].packageName);
			 ImageView x = (ImageView) cell.findViewById(R.id.icon_x);
			 x.setImageDrawable(null);
		 }
		 icon.setImageBitmap(MainActivity.pacs[realIndex].icon);
		 
		 // For example [1, 2] hides position 6.
		 for (int[] hide : cellsToHide) {
			 if (hide[0] * 4 + hide[1] == position) {
				 setContainerVisibility(cell, invisible);
			 }
		 }

		 // A folder cell whose tag matches this cell's tag replaces the regular cell and shakes in
		 // edit mode.
		 if(makeFolders){
				for(int i =0;i<folderCells.size();i++){
					// A folder's tag is the package name of its first position, so its cell
					// replaces that app's cell.
					if(folderTags.get(i) == tag){
						cell = folderCells.get(i);
						if (MainActivity.editState) cell.startAnimation(shake);
					}
				}
			}
		 
		 
		// Every returned cell, folder cells included, sends its touches to onTouch.
		cell.setOnTouchListener(this);
		cell.setLayoutParams(mParams);

		 return cell;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event first so it can fire onLongPress during the hold while
		// this method keeps handling the stream.
		gestureDetector.onTouchEvent(event);
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:

			
			initializeIconToMove(v,event);	
			
			// Returning true on DOWN is what keeps MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
			if(longClick){
				setIconToMoveVisibile(false, event);
			}else{
				((GridView)v.getParent()).performItemClick(v, grid.getPositionForView(v), 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i("cancel", "made");
			if(longClick){
				setIconToMoveVisibile(false, event);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Stops the GridView and pager from intercepting the gesture while the icon is
			// dragged.
			if(longClick){
				attemptClaimDrag(v);
				moveTheIcon(event);

				return true;
			}
		}
		// A MOVE before the long press returns false, so no drag starts.
		return false;
	}

	/**
	 * Runs on every ACTION_DOWN, before any long press. For a 120x150 cell touched at raw (300,
	 * 500) the copy gets left margin 240 and top margin 425, centred on the finger.
	 */
	public void initializeIconToMove(View view, MotionEvent event){

		width =view.getWidth();
		height =view.getHeight();

		params=new RelativeLayout.LayoutParams (width,height);
		params.leftMargin=((int) event.getRawX()-width/2);
		params.topMargin= ((int) (event.getRawY())-height/2);

		textToMove =(TextView) MainActivity.iconMoving.findViewById(R.id.text);
		iconToMove =(ImageView) MainActivity.iconMoving.findViewById(R.id.icon);

		containerToHide =((RelativeLayout) view);
		textToHide = ((TextView)containerToHide.findViewById(R.id.text));
		xToHide = (ImageView) containerToHide.findViewById(R.id.icon_x);

		iconToHide =((ImageView)containerToHide.findViewById(R.id.icon));

		textToMove.setText(textToHide.getText());
		MainActivity.iconMoving.setLayoutParams(params);
		iconToMove.setImageDrawable(iconToHide.getDrawable());
	}

	public void setIconToMoveVisibile(boolean show, MotionEvent event){
		if(show){
			MainActivity.iconMoving.setVisibility(View.VISIBLE);
			MainActivity.iconMoving.bringToFront();
			setContainerVisibility(containerToHide,invisible);
			MainActivity.pager.setPagingEnabled(false);
			// From here page follows the pager as the drag crosses pages.
			page = MainActivity.pager.getCurrentItem();

		}else{
			// The hide path reads event coordinates, so event must be non-null here; onLongPress
			// passes null only with show true.
			MainActivity.iconMoving.setVisibility(View.GONE);
			longClick = false;
			MainActivity.pager.setPagingEnabled(true);
			// Released over an icon in a folder: add to that folder; over another app's icon: make
			// a folder; elsewhere the cell shows again.
			View finger = Utils.findViewAtPosition(MainActivity.pager, (int) event.getRawX(), (int) event.getRawY());
			if (finger != null && finger.isShown() && finger.getParent() instanceof GridView) {
				openDialog(finger, ((Folder) ((View) finger.getParent()).getTag()).folderName, true);
			} else if (finger != null && finger.isShown() && finger.getId() == R.id.icon) {
				openDialog(finger, ((TextView) ((View) finger.getParent()).findViewById(R.id.text)).getText().toString(), false);
			} else {
				setContainerVisibility(containerToHide,visible);
			}
		}
	}
	
	/**
	 * With width 120 and a 1080-pixel screen, a centre past 1020 stops the copy from following;
	 * past 1040 (1080 - 120/3) it flips to the next page. The left edge mirrors this at 60 and 40.
	 */
	public void moveTheIcon(MotionEvent event){

		int iconCenterX = (int) event.getRawX();
		if( (iconCenterX + width/2) > MainActivity.widthScreen){

			if( ((iconCenterX + width/3) > MainActivity.widthScreen) && (page < (MainActivity.pageNumber-1)) && (MainActivity.pager.getSetEnabled())){
				MainActivity.pager.setCurrentItem((page+1), true);
				// Disabling the switch allows one flip per edge visit; it is re-enabled only when
				// the finger returns to the inner zone.
				MainActivity.pager.setSetEnabled(false);
				page = page+1;
			}
		}else{					
			if((iconCenterX - width/2) < 0){
				if( ((iconCenterX - width/3) < 0) && (page > 0)&&  (MainActivity.pager.getSetEnabled())){
					MainActivity.pager.setCurrentItem((page-1), true);
					MainActivity.pager.setSetEnabled(false);
					page = page - 1;
				}
			}else{
				MainActivity.pager.setSetEnabled(true);
				params.leftMargin = iconCenterX - width/2;
				params.topMargin = (int) event.getRawY() - height/2;
				MainActivity.iconMoving.setLayoutParams(params);

			}
		}

	}


	/**
	 * Ok acts after a one-second delay on a Handler of the current thread; Cancel and dismissal
	 * show the hidden cell again.
	 */
	public void openDialog (final View icon,final String appTitle,final boolean isFolder) {  

		final EditText input = new EditText(MainActivity.ctx);
		input.setText(appTitle);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.ctx);
		builder.setMessage("Folder name : ")
		       .setView(input)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Handler h = new Handler();
						h.postDelayed(new Runnable()
						{
							
							@Override
							public void run(){
							if(isFolder){
								
								 
								GridView grid;
								// The drop target is either the folder's GridView itself or an
								// icon inside it.
								if(icon instanceof ImageView){
									 grid = (GridView)icon.getParent();
								}else{
									grid = (GridView)icon;
								}
						
								ArrayList<Bitmap> list = ((FolderAdapter) grid.getAdapter()). getIconsList();
								// Adds the dragged icon's bitmap and its absolute index to the
								// folder, so iconToHide's drawable must be a RoundedDrawable.
								list.add(((RoundedDrawable) iconToHide.getDrawable()).toBitmap());
								((FolderAdapter) grid.getAdapter()).notifyDataSetChanged();
								((Folder)grid.getTag()).positions.add(pageIndex * MainActivity.appsPerScreen + GridAdapter.this.grid.getPositionForView(containerToHide));
								((Folder)grid.getTag()).folderName = input.getText().toString();
								grid.setSelector(new ColorDrawable(Color.TRANSPARENT));								
								// resets the selector color to remove the highlight. 
								((TextView) ((View) grid.getParent()).findViewById(R.id.text)).setText(input.getText().toString());
							}else{
								prepareTheFolder(input.getText().toString(), (ImageView) icon);
							}		
							
				}}, 1000);
		           }
		       }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   setContainerVisibility(containerToHide,visible);
		           }
		       }).setOnCancelListener(new DialogInterface.OnCancelListener() {
		           public void onCancel(DialogInterface dialog) {
		        	   // So does dismissing the dialog with Back or a touch outside it.
		        	   setContainerVisibility(containerToHide,visible);
		           }
		       });
		builder.show();
	}
	
	/**
	 * Rebuilds the folder's icons from its stored indexes; a folder with no positions would throw
	 * at get(0), which supplies its tag.
	 */
	public void recreateFolder(Folder fold){
		int width = fold.iconWidth;
		int height = fold.iconHeight;
		ArrayList<Bitmap> iconsList = new ArrayList<Bitmap>(); 
		int size = fold.positions.size();
		if(folderCells == null){
			folderCells = new ArrayList<RelativeLayout>();
			folderTags = new ArrayList<String>();
		}
		folderTags.add(MainActivity.pacs[fold.positions.get(0)].packageName);
		for(int i = 0; i < size; i++){
			int position = fold.positions.get(i);

			iconsList.add(MainActivity.pacs[position].icon);
		}	
		setTheFolder(fold, iconsList, width, height);
	}
	
	/**
	 * The target's index comes from its own page's adapter, e.g. page 1, position 4 at 12 per
	 * screen gives 16, then the dragged app's index is added.
	 */
	public void prepareTheFolder(String appTitle, ImageView icon){
		 int width = icon.getWidth();
		 int height = icon.getHeight();
		 RelativeLayout originCell = (RelativeLayout) icon.getParent();
		 GridView targetGrid = (GridView) originCell.getParent();
		 Folder folder;
		 folder = new Folder(appTitle, width, height);
		 // The target app goes first, so its cell hosts the folder when the pages are rebuilt.
		 folder.positions.add(((GridAdapter) targetGrid.getAdapter()).pageIndex * MainActivity.appsPerScreen + targetGrid.getPositionForView(originCell));
		 folder.positions.add(pageIndex * MainActivity.appsPerScreen + grid.getPositionForView(containerToHide));
		 MainActivity.folders.add(folder);
		 // The folder is only stored here; its cell appears when page adapters are rebuilt.
		 MainActivity.mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Inflates a folder cell whose inner grid shows the icons at a third of the original size,
	 * e.g. a 150-pixel icon gives 50, with padding width/11 and spacing width/10.
	 */
	public void setTheFolder(Folder fold, ArrayList<Bitmap> list, int width, int height){

		AbsListView.LayoutParams foldParams = new AbsListView.LayoutParams(width/3, height/3);
		LayoutInflater inflater = (LayoutInflater) MainActivity.ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout cell = (RelativeLayout) inflater.inflate(R.layout.folder_cell, null);
		((TextView) cell.findViewById(R.id.text)).setText(fold.folderName);

		GridView grid = (GridView) cell.findViewById(R.id.icon_grid);

		RoundedImageView iv = new RoundedImageView(MainActivity.ctx);
		iv.setImageDrawable(MainActivity.ctx.getResources().getDrawable(R.drawable.icon_bacground));
		iv.setCornerRadius(10.0f);
		grid.setBackgroundDrawable(iv.getDrawable());
		grid.setVerticalSpacing(width/10);
		grid.setPadding(width/11, width/11, width/11, width/11);

		grid.setAdapter(new FolderAdapter(list, foldParams));
		grid.setTag(fold);
		// The listener handles both clicks and touches inside the folder grid and is given two
		// thirds of the screen width.
		FolderClickListener listener =new FolderClickListener(grid, (MainActivity.widthScreen - MainActivity.widthScreen/3));
		grid.setOnItemClickListener(listener);
		grid.setOnTouchListener(listener);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));								

		makeFolders = true;

		folderCells.add(cell);
		// Redraws this page so getView can swap the new folder cell in.
		notifyDataSetChanged();
	}
	
	/**
	 * The view must contain icon, text and icon_x children, or a lookup returns null and the call
	 * throws.
	 */
	public void setContainerVisibility(View cell,int state){
		cell.setVisibility(state);
		cell.findViewById(R.id.icon) .setVisibility(state);
		cell.findViewById(R.id.text) .setVisibility(state);
		cell.findViewById(R.id.icon_x) .setVisibility(state);
	}
	/**
	 * v is a child of the cell, whose tag must be the package name String.
	 */
	protected void openUninstallDialog(View v) {

		Intent intent = new Intent(Intent.ACTION_DELETE);
		View view = ((View)v.getParent());
		String tag = (String) view.getTag();
		// ACTION_DELETE with a package: URI asks the system to uninstall that package. The
		// parent's tag must be the package name String.
		intent.setData(Uri.parse("package:"+tag));
		MainActivity.ctx.startActivity(intent);
	}
	
	  private void attemptClaimDrag(View v) {
		    ViewParent myGrid = v.getParent();
		    // A detached view has no parent, so nothing is claimed.
		    if (myGrid != null) {
		      myGrid.requestDisallowInterceptTouchEvent(true);
		    }
		  }

}
