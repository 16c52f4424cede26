/*
 * Activity that shows the bundled party page in a WebView. The view is found in onCreate, and the
 * page is reloaded with single-column settings on each onStart; the left action-bar icon goes
 * back.
 */
package com.gardelio.withinc.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;

public class OurPartyFragment extends ActionBarClass 
{
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Our Party");
		setContentView(R.layout.ourparty_fragment);
		// Kept in a field so onStart, which runs after onCreate, can use it without another
		// lookup.
		wv = (WebView) findViewById(R.id.our_party_webView);
	}

     @Override
     protected void onStart() 
     {
            super.onStart();
    		// Runs on every start, so coming back to this screen reloads the asset page.
    		wv.loadUrl("file:///android_asset/ourparty.html");
    		wv.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    		wv.setHorizontalScrollBarEnabled(false);
    		wv.setVerticalScrollBarEnabled(false);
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
