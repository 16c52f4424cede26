/*
 * Keeps one analytics tracker for each TrackerName. A tracker is made on the first request for its
 * name and reused after that.
 */
package com.gardelio.withinc;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The Application: hands each screen its analytics tracker.
 */
public class AnalyticsHelper extends Application {

	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two callers asking at once for a missing name cannot both create a tracker.
	 * Every name shares the same property id.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
