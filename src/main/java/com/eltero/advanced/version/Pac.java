/*
 * Holds one launcher entry; the constructor converts the given Drawable to a Bitmap straight away
 * through RoundedDrawable, so the entry keeps only the bitmap.
 */
package com.eltero.advanced.version;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.makeramen.RoundedDrawable;

/**
 * One cell's entry: its index in MainActivity.pacs, its icon as a bitmap, its package name and
 * its label. The built-in entries of page 0 keep their name in packageName and no label.
 */
public class Pac {

    int index;
    Bitmap icon;
    String packageName;
    String label;

    public Pac(int index, Drawable icon, String packageName, String label) {
        this.index = index;
        this.icon = RoundedDrawable.drawableToBitmap(icon);
        this.packageName = packageName;
        this.label = label;
    }
}
