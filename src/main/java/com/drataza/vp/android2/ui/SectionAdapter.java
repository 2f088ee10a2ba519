/*
 * Array adapter over sections that uses the cell_template layout for its rows.
 */
package com.drataza.vp.android2.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.publication.Section;

import com.drataza.vp.android2.R;

/** The sections of the open issue, one row per section name. */
public final class SectionAdapter extends ArrayAdapter<Section>
{
	public final ListenPaneActivity.ListenFragment fragment;

	public SectionAdapter(ListenPaneActivity.ListenFragment fragment, Context context, Section[] sections)
	{
		super(context, R.layout.cell_template, sections);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row = (TextView) super.getView(position, convertView, parent);
		// ArrayAdapter fills the row with the item's toString, so the text is replaced here with
		// the section's name.
		row.setText(getItem(position).name);
		return row;
	}
}
