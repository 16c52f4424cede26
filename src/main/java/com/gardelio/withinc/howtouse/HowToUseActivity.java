/*
 * Shows an expandable list of either help topics or membership FAQ topics, chosen by the "type"
 * intent extra, with only one topic open at a time. The extra sets both the action bar title and
 * the adapter's data set. The expand and collapse listeners keep the adapter's per-group
 * open/closed flags in step with the list, so the header icons redraw correctly. A screen view is
 * sent to the analytics tracker once the list is built.
 */
package com.gardelio.withinc.howtouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HowToUseActivity extends ActionBarClass{

	private HowToUseExpListviewAdapter mAdapter;
	private ExpandableListView mListView;
	private String mType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getStringExtra("type");
		// Any value other than "Help" (compared ignoring case) gets the FAQ title, matching the
		// adapter's own choice of data set.
		if (mType.equalsIgnoreCase("Help")) 
			setActionBar(1, -1, "App Help");
		else
			setActionBar(1, -1, "Membership FAQs");
		setContentView(R.layout.how_to_use_app_layout);
		mListView = (ExpandableListView) findViewById(R.id.how_to_use_app_layout_expandable_listView);
		mListView.setDividerHeight(1);
		mListView.setDivider(getResources().getDrawable(R.drawable.blue_line));
		mListView.setChildDivider(getResources().getDrawable(R.drawable.blue_line));
		mAdapter = new HowToUseExpListviewAdapter(getLayoutInflater(),
				getApplicationContext().getResources(),mType);
		// The footer is added before setAdapter, which older platform versions require for list
		// footers.
		View v = getLayoutInflater().inflate(R.layout.footer, null);
		mListView.addFooterView(v);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Marks the group open (1) before collapsing the others. Each
						// collapseGroup call fires the collapse listener, which sets that group's
						// flag back to 0.
						mAdapter.setExpandedGroup(groupPosition, 1);
						for (int i = 0; i < mAdapter.getGroupCount(); i++) {
							if (i != groupPosition) {
								mListView.collapseGroup(i);
							}
						}
					}
				});
		mListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						mAdapter.setExpandedGroup(groupPosition, 0);
					}
				});
		StartGoogleAnalyticsAppTracker();
	}


	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {

	}

	public void StartGoogleAnalyticsAppTracker() {
		Tracker t = ((AnalyticsHelper) this.getApplication())
				.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Help");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
}
