// Stand-in for Google Play services' client. These machines have no Play services app, so connect()
// reports SERVICE_MISSING to the failure listeners, as a device without it would.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		/**
		 * The API is ignored here, whereas the real builder records it and its build() fails when
		 * no API was added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final ArrayList<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final ArrayList<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean mConnecting;

	/**
	 * This stub always fails with SERVICE_MISSING and never calls onConnected, unlike the real
	 * client, which tries to connect.
	 */
	public void connect() {
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mConnecting = false;
				for (OnConnectionFailedListener listener : mFailedListeners) {
					listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return mConnecting;
	}
}
