/*
 * Tests drive LoginActivity under Robolectric, tapping tiles of its channel grid and checking two
 * things for the same position: the CheckBox on the tile, and the IS_REGISTERED value that
 * ReusableComponents' membership database returns. Before each test the ReusableComponents
 * singleton is reset and the local stub server is started or reused. Every test builds its
 * activity fresh and idles the main looper after each tap, so click handlers and posted work have
 * run before anything is asserted. Stored values are checked through TestSupport.waitFor with the
 * stored callable, which re-reads the row on each poll, so a write that lands later still passes.
 */
package com.gardelio.withinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.gardelio.withinc.model.SourceType_Object;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Manage News (LoginActivity with ChannelSelectorFragment): the channel grid, its taps kept in
 * TBL_SOURCE_TYPE, and the first-time logins of Facebook, Google+ and Twitter on a machine with no
 * Play services and no network, and Twitter's sign-in against the stand-in (pom.xml points
 * twitter4j at it).
 */
@RunWith(RobolectricTestRunner.class)
public class ManageNewsTest {

	/**
	 * Grid positions of the tiles; they also index the rows of getSourceType(). The first test
	 * checks that position i shows entry i of R.array.login_icon, so these values must follow that
	 * array's order.
	 */
	private static final int TWITTER = 0, FACEBOOK = 1, GOOGLE = 2, YOUTUBE = 3, INC = 4;

	@Before
	public void start() throws Exception {
		// Clears the static ReusableComponents instance so this test opens its own database
		// handles instead of reusing a previous test's. startServer returns at once when the
		// server's port already answers.
		TestSupport.freshApp();
		TestSupport.startServer();
	}

	private static GridView openGrid() {
		// setup() runs the activity through create, start and resume, so the grid is laid out and
		// its children exist. Each call builds a new activity, so reopening shows state read back
		// from storage, not state held in memory.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return (GridView) activity.findViewById(R.id.login_activity_main_gridView);
	}

	private static void tap(GridView grid, int position) {
		// Passes the tile's view with the position used as both position and id, as a real tap
		// would, then idles so work the click posted to the main looper runs before the caller
		// asserts.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static boolean checked(GridView grid, int position) {
		// getChildAt counts visible children; it lines up with adapter positions here because the
		// first test asserts all five tiles are laid out.
		return ((CheckBox) grid.getChildAt(position).findViewById(R.id.login_list_item_layout_checkbox)).isChecked();
	}

	/**
	 * Builds a condition for waitFor. For example, stored(YOUTUBE, 1) is true once row 3 of the
	 * source type table has IS_REGISTERED equal to 1; the list is fetched again on every call.
	 */
	private static Callable<Boolean> stored(final int position, final int registered) {
		return new Callable<Boolean>() {
			public Boolean call() {
				SourceType_Object row = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getSourceType()
						.get(position);
				return row.IS_REGISTERED == registered;
			}
		};
	}

	@Test
	public void gridShowsTheChannelsAndKeepsEachToggle() throws Exception {
		GridView grid = openGrid();
		// The Google+ client connects on start and gets the stand-in's "services missing" answer.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Google Play services"));

		assertEquals(5, grid.getChildCount());
		TypedArray icons = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.login_icon);
		for (int i = 0; i < 5; i++) {
			ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.login_list_item_layout_image_view);
			// -1 is the fallback when the array has no entry at i, which can never match a real
			// resource id, so a missing icon fails here.
			assertEquals(icons.getResourceId(i, -1), shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertFalse(checked(grid, i));
		}
		icons.recycle();

		// Tapping turns YOUTUBE on. The test waits for the row, then opens a new activity, which
		// proves the checked state survives through storage.
		tap(grid, YOUTUBE);
		assertTrue(checked(grid, YOUTUBE));
		TestSupport.waitFor(stored(YOUTUBE, 1));
		grid = openGrid();
		assertTrue(checked(grid, YOUTUBE));

		// A second tap on the same tile turns it back off, both on screen and in the table, and
		// the new screen shows it off.
		tap(grid, YOUTUBE);
		assertFalse(checked(grid, YOUTUBE));
		TestSupport.waitFor(stored(YOUTUBE, 0));
		assertFalse(checked(openGrid(), YOUTUBE));
	}

	@Test
	public void facebookFirstLoginOpensTheSdkLoginScreen() throws Exception {
		// Stores the literal four-letter text "null" under FACEBOOK_LOGIN, the value this test
		// uses for no earlier Facebook login. The tap is then expected to start the SDK's own
		// login activity rather than use a saved session.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("FACEBOOK_LOGIN", "null").commit();
		GridView grid = openGrid();
		tap(grid, FACEBOOK);
		// The grid's context is the LoginActivity itself, so its shadow records the intent the tap
		// started.
		Intent login = shadowOf((LoginActivity) grid.getContext()).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
	}

	@Test
	public void facebookLoginTurnsFacebookOnAndAGooglePlusReconnectKeepsTheUsersChoice() throws Exception {
		GridView grid = openGrid();
		LoginActivity screen = (LoginActivity) grid.getContext();
		// The Facebook SDK's login screen comes back with the session open.
		Session session = new Session.Builder(screen).setApplicationId("YOUR_FACEBOOK_APP_ID").build();
		session.open(AccessToken.createFromExistingAccessToken("fb-token", null, null,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, null), null);
		// The open session must be set active before onActivityResult runs, so that the app finds
		// it open when it handles the result.
		Session.setActiveSession(session);
		screen.onActivityResult(64206, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(checked(grid, FACEBOOK));
		// Logging into Facebook must not switch on any other tile. The INC row is checked once,
		// after the Facebook row is stored, instead of being polled.
		assertFalse(checked(grid, INC));
		TestSupport.waitFor(stored(FACEBOOK, 1));
		assertTrue(stored(INC, 0).call());

		// Google+ is off; its client connecting again on a start (no sign-in asked) leaves it off.
		((ChannelSelectorFragment) screen.getSupportFragmentManager().findFragmentById(R.id.login_host_frame))
				.onConnected(null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// GOOGLE was never tapped, so a later onConnected without a sign-in request must not check
		// its tile.
		assertFalse(checked(grid, GOOGLE));
	}

	@Test
	public void twitterFirstLoginWithoutNetworkLeavesTheScreenUsable() throws Exception {
		// No network: twitter4j asks a local port where nothing listens for the request token.
		ServerSocket closed = new ServerSocket(0);
		// Closing the socket frees the port the OS picked, so twitter4j's connection to it is
		// refused at once instead of waiting for a timeout.
		closed.close();
		// setProperty returns the earlier value; the finally block puts it back so later tests
		// reach the configured request-token URL.
		String standIn = System.setProperty("twitter4j.oauth.requestTokenURL",
				"http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			GridView grid = openGrid();
			tap(grid, TWITTER);
			// The request token is asked for on a background thread; with no network it fails, the
			// wait dialog goes away and a message says so.
			final Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(wait instanceof ProgressDialog);
			// Polls for both conditions together: the dialog has gone and some toast has been
			// shown. Only after that is the toast's text compared.
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !wait.isShowing() && ShadowToast.getTextOfLatestToast() != null;
				}
			});
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network),
					ShadowToast.getTextOfLatestToast());
			// After the failure the Twitter tile stays unchecked, and a tap on YOUTUBE is still
			// stored, so the screen still takes input.
			assertFalse(checked(grid, TWITTER));
			tap(grid, YOUTUBE);
			TestSupport.waitFor(stored(YOUTUBE, 1));
		} finally {
			System.setProperty("twitter4j.oauth.requestTokenURL", standIn);
		}
	}

	@Test
	public void twitterSignInTurnsTheTileOnAndSendsTheHandle() throws Exception {
		// Keeps the controller, unlike openGrid, because the test later drives this same activity
		// through pause, newIntent and resume.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		final GridView grid = (GridView) screen.get().findViewById(R.id.login_activity_main_gridView);
		tap(grid, TWITTER);
		final ShadowActivity shadow = shadowOf(screen.get());
		// Polls because the browser intent is started only after the request token arrives.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		// The browser: the user approves as the second stand-in account and the page sends it back to the app.
		Intent browser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Appends screen_name with "&", so the authorize URL in the intent must already carry a
		// query string.
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString() + "&screen_name=rahulnair_inc")
				.openConnection();
		// Without this the connection would follow the 302 itself, and its Location header, the
		// callback URL the app must receive, would be lost.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// Delivers the callback URL through onNewIntent to the running activity, with pause/stop
		// before and restart/resume after, as when returning from a browser.
		screen.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))))
				.restart().resume();

		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits for both the checked tile and the upload that adds a TWITTER key under
				// social in the server's store.json.
				return checked(grid, TWITTER) && TestSupport.serverStore().getJSONObject("social").has("TWITTER");
			}
		});
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(Constants.TWITTER_ACCESS_TOKEN, "").startsWith("1468000000000000002-"));
		// The handle the server stored must be the screen_name given on the authorize page.
		assertEquals("rahulnair_inc",
				TestSupport.serverStore().getJSONObject("social").getJSONObject("TWITTER").getString("handle"));
		TestSupport.waitFor(stored(TWITTER, 1));
	}
}
