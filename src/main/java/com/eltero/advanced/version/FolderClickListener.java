/*
 * Opens a folder's enlarged view on an item click or on a horizontal swipe over the folder's grid.
 * The constructor reads the grid's FolderAdapter icon list and its Folder tag, so both must be set
 * on the grid before the listener is built. enlargeFolder reuses MainActivity's shared gridClicked
 * grid and title, fills them with this folder's icons and name, and hides the pager behind them.
 */
package com.eltero.advanced.version;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.makeramen.RoundedImageView;

import java.util.ArrayList;

public class FolderClickListener implements AdapterView.OnItemClickListener,
        View.OnTouchListener {
    GridView grid;
    RelativeLayout.LayoutParams params;
    AbsListView.LayoutParams mParams;
    int dimen;
    ArrayList<Bitmap> list;
    Folder fold;

    ViewConfiguration vc;
    int mSlop;
    int mMinFlingVelocity;
    int mMaxFlingVelocity;
    boolean swipe;
    float mDownX = 0f;

    public FolderClickListener(GridView grid, int dimen) {
        this.params = new RelativeLayout.LayoutParams(dimen, dimen);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        this.dimen = dimen;

        // Each enlarged icon is a third of dimen on each side; for dimen 300, icons are 100
        // pixels, and the padding and spacing set in enlargeFolder are 30.
        this.mParams = new AbsListView.LayoutParams(dimen / 3, dimen / 3);

        this.grid = grid;

        // This list is the one the small folder adapter uses, so the enlarged grid shows the same
        // bitmaps.
        this.list = ((FolderAdapter) grid.getAdapter()).getIconsList();

        this.fold = (Folder) grid.getTag();

        this.vc = ViewConfiguration.get(MainActivity.ctx);
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        enlargeFolder();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only horizontal distance from the down point counts. Returning false, except when a
        // swipe ends, lets the grid still handle its own clicks and scrolling.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the motion event started; no swipe yet
                mDownX = event.getRawX();
                swipe = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (swipe == true) {
                    // A swipe enlarges the folder
                    enlargeFolder();

                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are used; for example, with a slop of 16 pixels, moving
                // from x=100 to x=120 marks a swipe, while moving to x=110 does not.
                float deltaX = event.getRawX() - mDownX;

                if (Math.abs(deltaX) > mSlop) {
                    // Movement beyond the touch slop counts as a swipe
                    swipe = true;
                }

                break;
            }
        }

        return false;
    }

    public void enlargeFolder() {
        // Expands the folder over the pager

        final RoundedImageView iv = new RoundedImageView(MainActivity.ctx);
        // The rounded view is never added to a layout; only its drawable is used, as gridClicked's
        // background.
        iv.setImageDrawable(MainActivity.ctx.getResources().getDrawable(
                R.drawable.icon_bacground));
        iv.setCornerRadius(40f);
        MainActivity.gridClicked.setBackgroundDrawable(iv.getDrawable());

        MainActivity.gridClicked.setVisibility(View.VISIBLE);

        MainActivity.gridClickedText.setVisibility(View.VISIBLE);
        MainActivity.gridClickedText.setText(fold.folderName);

        MainActivity.gridClicked.setLayoutParams(params);
        MainActivity.gridClicked.setPadding(0, dimen / 10, 0, 0);
        MainActivity.gridClicked.setVerticalSpacing(dimen / 10);

        // A new adapter on each call replaces whatever folder the shared grid showed before.
        MainActivity.gridClicked.setAdapter(new FolderAdapter(list, mParams));

        // An invisible pager neither draws nor receives touches, so only the enlarged grid and its
        // title respond.
        MainActivity.pager.setVisibility(View.INVISIBLE);

        MainActivity.gridClicked.bringToFront();
        MainActivity.gridClickedText.bringToFront();

        // A transparent selector stops the default pressed highlight from drawing over the icons.
        MainActivity.gridClicked.setSelector(new ColorDrawable(Color.TRANSPARENT));


    }

}
