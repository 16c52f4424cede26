// Stand-in for Google Analytics (Google Play services), which the registries do not serve in a
// form that fits and which needs the Play services app: only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
