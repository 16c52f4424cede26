// Stand-in for Firebase messaging: one received message, its sender under "from" and its data
// payload as the other string entries of the bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Bundle mBundle;

	public RemoteMessage(Bundle bundle) {
		mBundle = bundle;
	}

	public String getFrom() {
		return mBundle.getString("from");
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : mBundle.keySet()) {
			if (!key.equals("from")) {
				data.put(key, mBundle.getString(key));
			}
		}
		return data;
	}
}
