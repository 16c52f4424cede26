/*
 * Keeps one Volley request queue per process: init builds it only on the first call, and
 * getRequestQueue throws until init has run.
 */
package com.gardelio.withinc.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class MyVolley {

	private static RequestQueue mRequestQueue;

	private MyVolley() {
	}

	public static void init(Context context) {
		if (mRequestQueue == null) {
			// The application context keeps the static queue from holding on to an activity.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("MyVolley.init was not called");
		}
		return mRequestQueue;
	}
}
