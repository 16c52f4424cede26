/*
 * Activity that loads the bundled structure page into a WebView with default settings, once, in
 * onCreate; the left action-bar icon goes back.
 */
package com.gardelio.withinc.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;

public class OurStructureFragment extends ActionBarClass 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Our Structure");
		setContentView(R.layout.our_structure);
		WebView webview = (WebView) findViewById(R.id.webView1);
		// No layout or scroll-bar settings are changed here, unlike the sibling about screens.
		webview.loadUrl("file:///android_asset/struct.html");
	}

	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {
	}
}
