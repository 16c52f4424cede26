// Stand-in for Google Play services (not served in a form that fits, and it needs the Play services
// app, which these machines lack): the result of a failed connection.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SERVICE_MISSING = 1;

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
