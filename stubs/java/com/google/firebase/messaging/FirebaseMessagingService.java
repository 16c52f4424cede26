// Stand-in for Firebase messaging (its client needs Google Play services, which these machines lack):
// the service the app extends; messages and tokens are handed to it by whoever delivers them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}
}
