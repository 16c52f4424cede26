package com.gardelio.withinc;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.android.gms.common.ConnectionResult;

/**
 * The Manage News screen: hosts ChannelSelectorFragment and carries the results that the social
 * logins send to the activity (Play services resolution, Facebook, the Twitter callback intent).
 */
public class LoginActivity extends ActionBarClass {

	/**
	 * Last Google connection failure, stored by the fragment and resolved by callForGoogleConnect.
	 */
	public ConnectionResult mConnectionResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Manage News");
		setContentView(R.layout.login_host);

		// On a first start this screen comes before MainActivity, so it opens the shared
		// database handles and the request queue itself when they are not there yet.
		if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null) {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = new MembershipDatabasseAccessClass(this, "membership_inc.sqlite", DatabaseTableModel.VERSION_NO);
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.open();
		}
		if (ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass == null) {
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = new MetaDataDatabasseAccessClass(this, "metadata.sqlite", DatabaseTableModel.VERSION_NO_META);
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.open();
		}
		MyVolley.init(this);

		// After a re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.login_host_frame, new ChannelSelectorFragment()).commit();
		}
	}

	/**
	 * Starts the Play services resolution; its result comes back with request code 0, the
	 * fragment's RC_SIGN_IN.
	 */
	public void callForGoogleConnect() throws IntentSender.SendIntentException {
		mConnectionResult.startResolutionForResult(this, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests started by the fragment itself carry an index in the upper 16 bits and were
		// already delivered by super. The others (Play services, Facebook) were started on this
		// activity, so they are passed on here.
		if ((requestCode >> 16) == 0) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_host_frame);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The Twitter login comes back as "oauth://WithINC?oauth_verifier=..."; the fragment reads it
	 * from getIntent() in onResume, which follows this call.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {

	}
}
