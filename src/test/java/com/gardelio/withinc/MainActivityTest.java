/*
 * Robolectric tests that build MainActivity, drive its drawer, action-bar icons, tab row and
 * pager, and check the screens, pages, icons and stored values that result. Each test starts with
 * TestSupport.freshApp and startServer, ends with closeDatabases, and sets up state through the
 * MEMBER_FILE_NAME preferences and the ReusableComponents singleton. The helpers run the main
 * looper and find the page fragment the pager currently shows.
 */
package com.gardelio.withinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.about.IncPartyFragment;
import com.gardelio.withinc.aggregator.Aggregator_MemberListView;
import com.gardelio.withinc.connect.JoinAsMemberView;
import com.gardelio.withinc.connect.MemberShipSuccessful;
import com.gardelio.withinc.connect.OTP_VerifiyView;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.update.HomeFragment;
import com.gardelio.withinc.utils.ReusableComponents;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Home: the drawer's entries and icons, the News/About/Membership tabs, the one-time help overlay
 * and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Assigned by each test before frames or shown is called, since both helpers read it.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
	}

	@After
	public void close() {
		// Also runs after the back test, which has already set both shared database handles to
		// null.
		TestSupport.closeDatabases();
	}

	@Test
	public void drawerEntriesOpenTheirScreens() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		String[] labels = { "Profile", "Settings", "App Help", "Membership Process", "Membership FAQs", "About v2.5" };
		String[] titles = { "Profile", "Settings", "App Help", "Membership Process", "Membership FAQs", "About" };
		// Only App Help and Membership FAQs are started with a "type" extra; for the others
		// getStringExtra must return null.
		String[] types = { null, null, "Help", null, "FAQ", null };
		assertEquals(labels.length, drawer.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.drawer_list_item_title)).getText().toString());
			shadowOf(drawer).performItemClick(i);
			// Takes the intent this click started; row 5, labelled "About v2.5", must open a
			// screen titled "About".
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(types[i], started.getStringExtra("type"));
			// The target is rebuilt by class name with the same intent, so its extras reach the
			// new screen before its title is read.
			Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
			assertEquals(titles[i], TestSupport.title(screen));
		}
	}

	@Test
	public void actionBarIconsToggleTheDrawerAndTabsOpenTheirPages() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View drawer = main.findViewById(R.id.drawer);
		// Opened by the navigation icon, closed by the launcher icon, reopened by the launcher
		// icon and closed by the navigation icon: each icon toggles the drawer.
		main.findViewById(R.id.action_bar_layout_imageview_navgationIcon).performClick();
		frames();
		assertTrue(layout.isDrawerOpen(drawer));
		main.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher).performClick();
		frames();
		assertFalse(layout.isDrawerOpen(drawer));
		main.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher).performClick();
		frames();
		assertTrue(layout.isDrawerOpen(drawer));
		main.findViewById(R.id.action_bar_layout_imageview_navgationIcon).performClick();
		frames();
		assertFalse(layout.isDrawerOpen(drawer));

		// Child 0 of the indicator holds one TextView per tab, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		String[] names = { "News", "About", "Membership" };
		assertEquals(names.length, tabs.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(2).performClick();
		// A second of idle lets the pager scroll and its page-change callback mark the new tab
		// before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		assertTrue(shown(pager) instanceof JoinAsMemberView);
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shown(pager) instanceof IncPartyFragment);
		// Moving the pager directly, with no tap, must still move the tab selection from 1 to 0.
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
	}

	/** Draws the window for a second of frames, as the screen would, so the drawer's slide runs to its end. */
	private void frames() {
		// Sixty steps of 16 ms add up to 960 ms, about one second at 60 frames per second, drawn
		// onto a 320 by 470 bitmap.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			main.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Taps the home screen's Membership tab and lets the pager settle. */
	private static void openMembershipTab(MainActivity screen) {
		((ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
		// The page change and any fragment it brings in settle before the caller inspects the
		// pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The page fragment whose view the pager shows now. */
	private Fragment shown(ViewPager pager) {
		// Tab pages sit in the child fragment manager of the HomeFragment in content_frame, not in
		// the activity's own manager.
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment page : home.getChildFragmentManager().getFragments()) {
			// The pager keeps neighbouring pages alive, so a page counts only if it is
			// user-visible and its view is a direct child of this pager.
			if (page != null && page.getUserVisibleHint() && page.getView() != null
					&& page.getView().getParent() == pager) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void membershipTabFollowsTheStoredStateAndAStoredTabOpensOnce() {
		SharedPreferences member = RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", 0);
		String[] verified = { "false", "true" };
		Class<?>[] pages = { OTP_VerifiyView.class, MemberShipSuccessful.class };
		// Round 0 stores VERIFIED as false and expects the OTP page on Membership; round 1 stores
		// true and expects the success page.
		for (int i = 0; i < verified.length; i++) {
			member.edit().putString("VERIFIED", verified[i]).commit();
			ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
			assertEquals(2, pager.getCurrentItem());
			assertEquals(pages[i], shown(pager).getClass());
			// Home resets the request to 0 after opening tab 2, so it is used once.
			assertEquals(0, ReusableComponents.getInstance().FragmentPositionInHomeFragmnet);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void helpOverlayShowsOnTheMemberListUntilNext() {
		// Both flags true make the Membership tab show the member list rather than the OTP or
		// success page.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", 0).edit()
				.putString("VERIFIED", "true").putString("ADDMEMBERS", "true").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Off the member list, notifications show and sync is hidden.
		assertEquals(View.VISIBLE, main.mNotificationImage.getVisibility());
		assertEquals(View.GONE, main.mSyncImage.getVisibility());

		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shown(pager) instanceof Aggregator_MemberListView);
		// The first visit to the member list shows the help overlay, with sync and menu icons in
		// place of notifications.
		assertEquals(View.VISIBLE, main.helpview.getVisibility());
		assertEquals(View.VISIBLE, main.mSyncImage.getVisibility());
		assertEquals(View.VISIBLE, main.mMenuImage.getVisibility());
		assertEquals(View.GONE, main.mNotificationImage.getVisibility());
		// Type "1" hides the overlay and "2" shows it again, as long as help has not been
		// dismissed.
		main.OnActionBarChanged("1");
		assertEquals(View.GONE, main.helpview.getVisibility());
		main.OnActionBarChanged("2");
		assertEquals(View.VISIBLE, main.helpview.getVisibility());

		// Next hides the overlay for good by storing FIRST_TIME_HELP as DONE in the default
		// preferences; after that type "2" keeps the sync icon but no overlay.
		main.next.performClick();
		assertEquals(View.GONE, main.helpview.getVisibility());
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(main).getString("FIRST_TIME_HELP", ""));
		main.OnActionBarChanged("1");
		assertEquals(View.VISIBLE, main.mNotificationImage.getVisibility());
		main.OnActionBarChanged("2");
		assertEquals(View.GONE, main.helpview.getVisibility());
		assertEquals(View.VISIBLE, main.mSyncImage.getVisibility());
	}

	@Test
	public void homeComesBackAfterARecreationAndTakesActivityResults() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", 0).edit()
				.putString("VERIFIED", "true").putString("ADDMEMBERS", "true").commit();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		openMembershipTab(screen.get());
		// The home screen and the member list it showed are re-created by the system.
		screen.recreate();
		main = screen.get();
		// Idling lets the restored fragments finish before the tab is tapped again.
		shadowOf(Looper.getMainLooper()).idle();
		openMembershipTab(main);
		assertTrue(shown((ViewPager) main.findViewById(R.id.pager)) instanceof Aggregator_MemberListView);
		main.mMenuImage.performClick();
		// A popup with two entries shows that the menu icon still reaches the re-created member
		// list.
		assertEquals(2, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
		// A result that no screen asked for reaches the home screen without a crash.
		main.onActivityResult(1, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void backGoesHomeFirstThenClosesTheDatabasesAndFinishes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", 0).edit()
				.putString("VERIFIED", "true").putString("ADDMEMBERS", "true").commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Kept to check that the first back leaves this handle in place and that the second clears
		// the shared fields and leaves it with no source type.
		MembershipDatabasseAccessClass db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
		// Replacing home in content_frame with an empty fragment gives the first back a screen to
		// return from.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).commitNow();
		// With home not shown, back brings HomeFragment back and keeps the activity and the
		// database handle.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
		assertFalse(main.isFinishing());
		assertSame(db, ReusableComponents.getInstance().m_MembershipDatabasseAccessClass);
		// The action bar's member menu reaches the new home's member list.
		openMembershipTab(main);
		main.mMenuImage.performClick();
		assertEquals(2, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());

		// With home shown, back finishes the activity, sets both shared handles to null and starts
		// the device home screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass);
		assertNull(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass);
		assertNull(db.getSourceType());
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull(started);
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
	}
}
