/*
 * Activity that shows the bundled mission page in a WebView with a single-column layout and no
 * scroll bars; the left action-bar icon goes back.
 */
package com.gardelio.withinc.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;

public class OurMissionFragment extends ActionBarClass 
{
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Our Mission");
		setContentView(R.layout.ourmission_fragment);
	}

	 /**
	  * The WebView is looked up and the page reloaded from the asset on every onStart, so
	  * returning to this screen loads it again. It relies on onCreate having already set the
	  * content view.
	  */
	 @Override
     protected void onStart() 
     {
            super.onStart();
    		wv = (WebView) findViewById(R.id.our_mission_webView);
    		wv.loadUrl("file:///android_asset/mission.html");
    		wv.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    		wv.setHorizontalScrollBarEnabled(false);
    		wv.setVerticalScrollBarEnabled(false);
    		// With the wide viewport off, the page is laid out at the device width rather than at
    		// a desktop-width viewport.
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
