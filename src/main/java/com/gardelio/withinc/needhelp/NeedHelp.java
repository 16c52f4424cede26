/*
 * Shows a "Reach Us" screen. It sets the action bar, reuses the about-this-app layout and loads a
 * bundled HTML asset into its WebView. It then records an analytics screen view. The left
 * action-bar icon goes back, and the right one does nothing.
 */
package com.gardelio.withinc.needhelp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NeedHelp extends ActionBarClass 
{
	private WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Reach Us");
		setContentView(R.layout.about_this_app_layout);

		mWebview = (WebView) findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/a13.html");

		StartGoogleAnalyticsAppTracker();
	}

	@Override
	public void OnLeftIclconClick(View view) 
	{
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) 
	{

	}
	
	/**
	 * Sets the screen name on the app tracker before sending, so the view hit is reported under
	 * "Reach Us".
	 */
	public void StartGoogleAnalyticsAppTracker() {
		Tracker t = ((AnalyticsHelper) getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Reach Us");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
