/*
 * Shows one bundled HTML page describing the membership process inside a WebView, with a back
 * action in the action bar. It sends a "Membership Process" screen view to the analytics tracker
 * when created.
 */
package com.gardelio.withinc.howtouse;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MemberShipProcess extends ActionBarClass {

	private WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Membership Process");
		// Reuses the about-screen layout, which supplies the WebView this screen loads.
		setContentView(R.layout.about_this_app_layout);
		mWebview=(WebView) findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/membership_process.html");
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
		// The application object must be an AnalyticsHelper, or this cast fails.
		Tracker t = ((AnalyticsHelper) this.getApplication())
				.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Membership Process");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
}
