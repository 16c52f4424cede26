/*
 * Checks two activities that no other screen launches: each must be declared in the manifest and
 * must open by itself with its content in place. The organisation screen is checked for its title,
 * the bundled page its web view loads, and its back button finishing it. The member list is
 * checked for its row count and for whether its first row can be built.
 */
package com.gardelio.withinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.about.OurOrganisationFragment;
import com.gardelio.withinc.connect.MemberListView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two screens that nothing in the app starts: both are declared and open on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	@Test
	public void ourOrganisationAndMemberListAreDeclaredAndOpen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getActivityInfo throws NameNotFoundException when the activity is not declared, so these
		// two calls fail the test for an undeclared screen without any assert.
		app.getPackageManager().getActivityInfo(new ComponentName(app, OurOrganisationFragment.class), 0);
		app.getPackageManager().getActivityInfo(new ComponentName(app, MemberListView.class), 0);

		OurOrganisationFragment organisation = Robolectric.buildActivity(OurOrganisationFragment.class).setup().get();
		assertEquals("Our Organisation",
				((TextView) organisation.findViewById(R.id.action_bar_custom_title)).getText().toString());
		WebView page = (WebView) organisation.findViewById(R.id.our_org_webView);
		// The shadow records the last URL the web view was asked to load. The read below confirms
		// that the asset behind that URL is present and holds at least one byte.
		assertEquals("file:///android_asset/our_organisation.html", shadowOf(page).getLastLoadedUrl());
		InputStream asset = app.getAssets().open("our_organisation.html");
		assertTrue(asset.read() != -1);
		asset.close();
		organisation.findViewById(R.id.action_bar_custom_left).performClick();
		assertTrue(organisation.isFinishing());

		MemberListView members = Robolectric.buildActivity(MemberListView.class).setup().get();
		ListView list = (ListView) members.findViewById(R.id.member_list_data);
		assertEquals(20, list.getAdapter().getCount());
		// Building row 0 with no view to reuse checks that the adapter can actually inflate and
		// fill a row, not just report a count.
		list.getAdapter().getView(0, null, list);
	}
}
