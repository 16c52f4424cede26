/*
 * Settings screen that lists three fixed rows under its action bar and starts a different activity
 * for each tapped row. The left action-bar icon goes back and the right one does nothing here.
 */
package com.gardelio.withinc.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.LoginActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.needhelp.NeedHelp;
import com.gardelio.withinc.refresh.RefreshView;

/**
 * The drawer's Settings screen: a list that opens Manage News, the district/block list update and
 * Reach Us.
 */
public class SettingsView extends ActionBarClass {

	/**
	 * The index of each entry must match the position branches in the click listener.
	 */
	String mEntries[] = { "Manage News", "Update District/Block List", "Reach Us" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Settings");
		setContentView(R.layout.settings_view);

		ListView mListView = (ListView) findViewById(R.id.settings_view_list);
		// Each row is inflated from settings_view_item, with its label placed in
		// settings_view_item_text.
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.settings_view_item,
				R.id.settings_view_item_text, mEntries));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stays null for any position other than 0, 1 or 2, so the check below then starts
				// nothing.
				Intent mStart = null;
				if (position == 0) {
					mStart = new Intent(SettingsView.this, LoginActivity.class);
				} else if (position == 1) {
					mStart = new Intent(SettingsView.this, RefreshView.class);
				} else if (position == 2) {
					mStart = new Intent(SettingsView.this, NeedHelp.class);
				}
				if (mStart != null) {
					startActivity(mStart);
				}
			}
		});
	}

	@Override
	public void OnLeftIclconClick(View v) {
		// The left icon takes the same path as the system back key.
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {

	}
}
