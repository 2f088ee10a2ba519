/*
 * Array adapter over the cell_template layout. getView lets ArrayAdapter create or reuse the row
 * and fill its text, then forces the row to the fixed height given at construction.
 */
package com.drataza.vp.android2.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drataza.vp.android2.R;

/** The main menu's rows: one TextView of the given height per entry. */
public final class MainMenuAdapter extends ArrayAdapter<String>
{
	public final int rowHeight;

	public MainMenuAdapter(Context context, String[] entries, int rowHeight)
	{
		super(context, R.layout.cell_template, entries);
		this.rowHeight = rowHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast holds only while cell_template's root view is a TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		// The height is set on every call, so recycled rows get it too.
		row.setHeight(rowHeight);
		return row;
	}
}
