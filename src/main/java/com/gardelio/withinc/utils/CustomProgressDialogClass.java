/*
 * ProgressDialog preset with the message "Please wait...", so callers only show and dismiss it.
 */
package com.gardelio.withinc.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's wait dialog.
 */
public class CustomProgressDialogClass extends ProgressDialog {

	public CustomProgressDialogClass(Context context) {
		super(context);
		setMessage("Please wait...");
	}
}
