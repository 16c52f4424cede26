/*
 * Shows an About screen. onCreate sets up the action bar, inflates the layout and loads a bundled
 * HTML page into its WebView, then reports a screen view to Google Analytics. The left action bar
 * icon acts as Back, and the right icon does nothing.
 */
package com.gardelio.withinc.about.thisapp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutThisApp extends ActionBarClass
{
	private WebView mWebview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set after the action bar is configured, and the WebView is looked up only
		// after setContentView, since findViewById needs the inflated layout.
		setActionBar(1,-1,"About");
		setContentView(R.layout.about_this_app_layout);
		mWebview = (WebView)findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/a14.html");
		StartGoogleAnalyticsAppTracker();
	}

	@Override
	public void OnLeftIclconClick(View v)
	{
		onBackPressed(); 
	}
	
	@Override
	public void OnRightIconClick(View v) 
	{
		
	}
	
	// Google Analytics
	public void StartGoogleAnalyticsAppTracker()
	{
		Tracker t = ((AnalyticsHelper) getApplication()).getTracker( AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("About App");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
