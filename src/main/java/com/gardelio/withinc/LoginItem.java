package com.gardelio.withinc;

/**
 * One channel tile of the Manage News grid: its icon and whether the channel is registered.
 */
public class LoginItem {

	private int mIcon;
	private boolean mState;

	public LoginItem(int icon, boolean state) {
		mIcon = icon;
		mState = state;
	}

	public int getIcon() {
		return mIcon;
	}

	public boolean getState() {
		return mState;
	}

	/**
	 * Flips the registered state.
	 */
	public void toggelState() {
		mState = !mState;
	}
}
