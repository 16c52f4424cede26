/*
 * Binds the array of drawer labels to list rows. A row the list hands back for reuse only gets its
 * text replaced, and is not inflated again.
 */
package com.gardelio.withinc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of the side drawer: one text row per label, in the order given.
 */
public class MenuListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mTitles;

	public MenuListAdapter(Context context, String[] titles) {
		super();
		mInflater = LayoutInflater.from(context);
		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since labels are told apart only by their place in the
		// array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach set to false gives the row the list's layout params
			// without adding it to the list twice.
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		TextView mTitle = (TextView) convertView.findViewById(R.id.drawer_list_item_title);
		mTitle.setText(mTitles[position]);
		return convertView;
	}
}
