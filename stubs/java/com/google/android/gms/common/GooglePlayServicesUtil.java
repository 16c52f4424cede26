// Stand-in for Google Play services: the dialog shown when the services cannot be used.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage(errorCode == ConnectionResult.SERVICE_MISSING
						? "This app needs Google Play services, which this device does not have."
						: "Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
