// Stand-in for the Google Analytics tracker: keeps the screen name, sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String mScreenName;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		android.util.Log.d("Tracker", "hit " + params + " on " + mScreenName);
	}
}
