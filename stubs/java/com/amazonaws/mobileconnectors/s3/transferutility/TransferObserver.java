// Stand-in for the AWS SDK: one transfer. Its listener is told the outcome on the main thread,
// also when the transfer ended before the listener was set.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {

	private final int mId;
	private final TransferState mState;
	private final Exception mError;

	TransferObserver(int id, TransferState state, Exception error) {
		mId = id;
		mState = state;
		mError = error;
	}

	public int getId() {
		return mId;
	}

	public TransferState getState() {
		return mState;
	}

	public void setTransferListener(final TransferListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mError != null) {
					listener.onError(mId, mError);
				} else {
					listener.onStateChanged(mId, mState);
				}
			}
		});
	}
}
