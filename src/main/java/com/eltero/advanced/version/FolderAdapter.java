/*
 * Grid adapter that shows one ImageView per Bitmap. The list it uses is the one its creator passed
 * in, so changes to that list appear after a refresh. Every cell is given the shared
 * MyGridAdapter.instance touch listener.
 */
package com.eltero.advanced.version;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

class FolderAdapter extends BaseAdapter {

    ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
    AbsListView.LayoutParams params;

    public FolderAdapter(ArrayList<Bitmap> list, AbsListView.LayoutParams params) {
        this.icons = list;
        this.params = params;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ImageView getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;

        // Recycled views already carry the layout params, so only new views receive them; the
        // bitmap and touch listener are set on every call.
        if (convertView == null) {
            iv = new ImageView(MainActivity.ctx);

            iv.setLayoutParams(params);
        } else {
            iv = (ImageView) convertView;
        }
        iv.setImageBitmap(icons.get(position));

        iv.setOnTouchListener(MyGridAdapter.instance);

        return iv;
    }

    public ArrayList<Bitmap> getIconsList() {
        return icons;
    }
}
