/*
 * Activity that loads the bundled organisation page into a WebView once, in onCreate, using a
 * single-column layout with both scroll bars shown; the left action-bar icon goes back.
 */
package com.gardelio.withinc.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;

public class OurOrganisationFragment extends ActionBarClass 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setActionBar(1, -1, "Our Organisation");
		setContentView(R.layout.our_org_layout);
		WebView wv = (WebView) findViewById(R.id.our_org_webView);
		wv.loadUrl("file:///android_asset/our_organisation.html");
		wv.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Unlike the mission and party screens, scroll bars are enabled here.
		wv.setHorizontalScrollBarEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.getSettings().setUseWideViewPort(false);
	}

	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {
	}
}
