/*
 * Inflates a GridView for the page index read from the fragment's "I" argument and binds it to a
 * GridAdapter built from that index and the grid. Arguments holding "I" must be set before
 * onCreateView runs, or the getArguments() call fails.
 */
package com.eltero.advanced.version;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ScreenFragment extends Fragment {
    GridView grid;
    GridAdapter adapter;
    int pageIndex;
	public ScreenFragment(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		if (savedInstanceState != null) {
			super.onCreateView(inflater, container, savedInstanceState);
		}
		grid = (GridView) inflater.inflate(R.layout.grid_view, container, false );
		pageIndex = this.getArguments().getInt("I");
		adapter = new GridAdapter(pageIndex, grid);
		setGridAdapter();
		return grid;
	}
	public void setGridAdapter(){
		       grid.setAdapter(adapter);
	}
}
