/*
 * An ArrayAdapter of strings with no behaviour of its own: the constructor hands context, row
 * layout and list unchanged to ArrayAdapter.
 */
package com.eltero.advanced.version;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The list of an app's options (its name, Uninstall, Rename), one row_list row each.
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

    public MyArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }
}
