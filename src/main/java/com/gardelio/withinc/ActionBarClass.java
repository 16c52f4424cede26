package com.gardelio.withinc;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the app's screens: a custom action bar with a title between a left and a right icon.
 */
public abstract class ActionBarClass extends ActionBarActivity {

	protected TextView mActionBArTitiel;

	public abstract void OnLeftIclconClick(View v);

	public abstract void OnRightIconClick(View v);

	/**
	 * An icon given as -1 is hidden; any other value shows it and sends its taps to
	 * OnLeftIclconClick or OnRightIconClick.
	 */
	public void setActionBar(int mLeftIcon, int mRightIcon, String mTitle) {
		ActionBar actionBar = getSupportActionBar();
		View mActionbarView = getLayoutInflater().inflate(R.layout.action_bar_custom, null);
		mActionBArTitiel = (TextView) mActionbarView.findViewById(R.id.action_bar_custom_title);
		mActionBArTitiel.setText(mTitle);

		ImageView mLeft = (ImageView) mActionbarView.findViewById(R.id.action_bar_custom_left);
		ImageView mRight = (ImageView) mActionbarView.findViewById(R.id.action_bar_custom_right);
		if (mLeftIcon == -1) {
			mLeft.setVisibility(View.INVISIBLE);
		}
		if (mRightIcon == -1) {
			mRight.setVisibility(View.INVISIBLE);
		}
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLeftIclconClick(v);
			}
		});
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRightIconClick(v);
			}
		});

		actionBar.setCustomView(mActionbarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}
}
