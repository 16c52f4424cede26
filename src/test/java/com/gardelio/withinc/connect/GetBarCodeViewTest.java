/*
 * Tests the member id lookup screen, reached from the Membership tab's already-a-member button,
 * and the code screen that follows it. Each test starts the test server and a home screen, names
 * the networks so the screens' network checks see known type names, and closes the databases
 * afterwards. Answers come after the click, so the helpers wait for the details panel, for the
 * screen to finish, or for the next alert dialog. Dialog checks note the latest dialog first, so
 * an older dialog is not mistaken for the new one. Sent codes are read back from the server's
 * outbox file, and cycling the home activity brings the tab to the code screen.
 */
package com.gardelio.withinc.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.aggregator.Aggregator_MemberListView;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Already a member: the member id search, its masked details, the email/mobile a member without
 * either must give, and the code check on the Membership tab's OTP screen, all against the server
 * stand-in's seeded members.
 */
@RunWith(RobolectricTestRunner.class)
public class GetBarCodeViewTest {

	/**
	 * Kept so that tests can move the home activity through pause, stop, restart and resume.
	 */
	private ActivityController<MainActivity> home;
	private MainActivity main;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		nameNetworks();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
	}

	@After
	public void close() {
		TestSupport.closeDatabases();
	}

	/** A device's networks carry the type names the screens compare ("WIFI", "MOBILE"); Robolectric's have none. */
	public static void nameNetworks() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Every network that is not Wi-Fi is named MOBILE. mTypeName is set by reflection
			// because NetworkInfo offers no setter for it.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
	}

	/** The message of the next dialog other than the progress dialog, once it opens. */
	public static String nextDialog(final AlertDialog before) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// Skips the dialog noted before the action, and also any progress dialog, since
				// ProgressDialog extends AlertDialog and would otherwise match.
				return latest != before && !(latest instanceof ProgressDialog);
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Types the id, submits it, and waits until the details panel is visible, then returns the
	 * name shown. An id with no member never shows the panel, so such cases go through nextDialog
	 * instead.
	 */
	static String search(GetBarCodeView screen, String memberId) throws Exception {
		((EditText) screen.findViewById(R.id.getbarcode_details)).setText(memberId);
		screen.findViewById(R.id.getbarcode_submit).performClick();
		final View details = screen.findViewById(R.id.confirm_deails_layout);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return details.getVisibility() == View.VISIBLE;
			}
		});
		return text(screen, R.id.profile_name);
	}

	/** Searches the id and confirms it, as the screen's user does; returns once the screen closes. */
	public static void searchAndConfirm(final GetBarCodeView screen, String memberId) throws Exception {
		search(screen, memberId);
		screen.findViewById(R.id.confirmprofile_confirm).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	private static String text(GetBarCodeView screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The Membership tab's page, once it is of the given type. */
	public static <T> T membershipPage(MainActivity main, final Class<T> type) throws Exception {
		// The home fragment holds a pager, and page 2 is the Membership tab. Which fragment class
		// that page shows depends on the stored state, so the loop waits for a child fragment of
		// the requested type.
		final Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(2);
		final Object[] found = new Object[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment f : home.getChildFragmentManager().getFragments()) {
					// A fragment whose view has not been created yet is skipped, since callers
					// immediately look up views inside it.
					if (type.isInstance(f) && f.getView() != null) {
						found[0] = f;
					}
				}
				return found[0] != null;
			}
		});
		return type.cast(found[0]);
	}

	private static int codesSent() throws Exception {
		// Each line of outbox.jsonl is one sent code, so the line count is the number of codes
		// sent so far.
		return Files.readAllLines(new File(TestSupport.SERVER_STATE, "outbox.jsonl").toPath(), StandardCharsets.UTF_8).size();
	}

	private static void submitCode(OTP_VerifiyView otp, String code) {
		((EditText) otp.getView().findViewById(R.id.otp_text_input)).setText(code);
		otp.getView().findViewById(R.id.otp_text_submit).performClick();
	}

	@Test
	public void alreadyMemberFindsConfirmsAndVerifiesTheirId() throws Exception {
		membershipPage(main, JoinAsMemberView.class).getView().findViewById(R.id.already_member).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GetBarCodeView.class.getName(), started.getComponent().getClassName());
		GetBarCodeView screen = Robolectric.buildActivity(GetBarCodeView.class, started).setup().get();

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.getbarcode_submit).performClick();
		// Submitting with the id field still empty gives the first error.
		assertEquals("Please enter your Member ID.", nextDialog(before));

		before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) screen.findViewById(R.id.getbarcode_details)).setText("KL99999999");
		screen.findViewById(R.id.getbarcode_submit).performClick();
		assertEquals("No member with id KL99999999.", nextDialog(before));
		assertEquals(View.GONE, screen.findViewById(R.id.confirm_deails_layout).getVisibility());

		// A lowercase id containing a hyphen and a space still finds the member, and the barcode
		// field shows it as KL10000001.
		assertEquals("Anitha Menon", search(screen, "kl-1000 0001"));
		assertEquals("KERALA", text(screen, R.id.profile_state));
		// Contact details are masked: the email keeps the first and last characters of its local
		// part, and the mobile keeps its last three digits.
		assertEquals("a**********n@example.org", text(screen, R.id.profile_email));
		assertEquals("*******001", text(screen, R.id.profile_mobile));
		assertEquals("KL10000001", text(screen, R.id.profile_barcode));

		screen.findViewById(R.id.confirmprofile_cancel).performClick();
		// Cancel clears the shown details and returns to the id entry panel.
		assertEquals("", text(screen, R.id.profile_name) + text(screen, R.id.profile_email) + text(screen, R.id.profile_mobile));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.get_barcode_details).getVisibility());

		searchAndConfirm(screen, "KL10000001");
		// Confirming puts a code for this member in the outbox; the last entry carries the member
		// id and the code.
		assertEquals("KL10000001", TestSupport.lastOutboxEntry().getString("member_id"));
		// After the lookup, VERIFIED is false until the code is checked and BARCODE is true. The
		// home pager is also set to return to position 2.
		assertEquals("false", prefs(screen).getString("VERIFIED", ""));
		assertEquals("true", prefs(screen).getString("BARCODE", ""));
		assertEquals(2, ReusableComponents.getInstance().FragmentPositionInHomeFragmnet);
		ArrayList<Member_Object> stored = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent();
		// Four members are stored locally after the lookup, with the searched member first and
		// KL10000002 second.
		assertEquals(4, stored.size());
		assertEquals("KL10000001", stored.get(0).BARCODE);
		assertEquals("KL10000002", stored.get(1).BARCODE);

		// Back on home, the Membership tab asks for the code that was sent.
		home.pause().stop().restart().resume();
		OTP_VerifiyView otp = membershipPage(main, OTP_VerifiyView.class);
		before = ShadowAlertDialog.getLatestAlertDialog();
		// A wrong code is refused with a dialog. The real code, taken from the outbox, leads to
		// the success page and sets VERIFIED.
		submitCode(otp, "x");
		assertEquals("Invalid verification code.", nextDialog(before));
		submitCode(otp, TestSupport.lastOutboxEntry().getString("code"));
		membershipPage(main, MemberShipSuccessful.class);
		assertEquals("true", prefs(main).getString("VERIFIED", ""));
	}

	@Test
	public void memberWithoutEmailOrMobileMustGiveAValidOne() throws Exception {
		final GetBarCodeView screen = Robolectric.buildActivity(GetBarCodeView.class).setup().get();
		assertEquals("Mohan Lal", search(screen, "DL10000005"));
		// This member has neither an email nor a mobile, so confirming opens the panel that asks
		// for one instead of closing the screen.
		screen.findViewById(R.id.confirmprofile_confirm).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.get_barcode_provide_email_number).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.confirm_deails_layout).getVisibility());

		EditText email = (EditText) screen.findViewById(R.id.get_barcode_provide_email_text);
		EditText mobile = (EditText) screen.findViewById(R.id.get_barcode_provide_mobile_text);
		View confirm = screen.findViewById(R.id.get_barcode_provide_confirm);
		// Each entry holds the email typed, the mobile typed and the expected message. A lone
		// space counts as no email, an email without an at sign is refused, and a nine-digit
		// mobile is refused.
		String[][] refused = { { " ", "", "Enter either email or mobile" },
				{ "mohan.example.org", "", "Please enter a valid email address" },
				{ "", "984700000", "Please enter a valid 10 digit mobile number" } };
		for (String[] entry : refused) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			email.setText(entry[0]);
			mobile.setText(entry[1]);
			confirm.performClick();
			assertEquals(entry[2], nextDialog(before));
			// A refused entry leaves the screen open.
			assertTrue(!screen.isFinishing());
		}

		email.setText("");
		mobile.setText("9847000005");
		confirm.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		Member_Object stored = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		assertEquals("DL10000005", stored.BARCODE);
		assertEquals("9847000005", stored.MOBILE1);
		// Only the mobile was given, so the stored email is empty.
		assertEquals("", stored.EMAIL);

		// Both given: one code is sent and both are kept.
		int codes = codesSent();
		final GetBarCodeView both = Robolectric.buildActivity(GetBarCodeView.class).setup().get();
		search(both, "DL10000005");
		both.findViewById(R.id.confirmprofile_confirm).performClick();
		((EditText) both.findViewById(R.id.get_barcode_provide_email_text)).setText("mohan.lal@example.org");
		((EditText) both.findViewById(R.id.get_barcode_provide_mobile_text)).setText("9847000005");
		both.findViewById(R.id.get_barcode_provide_confirm).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return both.isFinishing();
			}
		});
		stored = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		assertEquals("mohan.lal@example.org 9847000005", stored.EMAIL + " " + stored.MOBILE1);
		// Exactly one new outbox line is written, even though both the email and the mobile were
		// given.
		assertEquals(codes + 1, codesSent());
	}

	@Test
	public void answerWithoutTheTypedIdOrAfterLeavingShowsNoMember() throws Exception {
		GetBarCodeView screen = Robolectric.buildActivity(GetBarCodeView.class).setup().get();
		EditText id = (EditText) screen.findViewById(R.id.getbarcode_details);
		// The id is changed while the answer for the first one comes: none of its members has it,
		// neither on the first search nor after one that found a member.
		for (int i = 0; i < 2; i++) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			id.setText("KL10000001");
			screen.findViewById(R.id.getbarcode_submit).performClick();
			// The field is changed right after submitting, so the answer that arrives no longer
			// matches the typed id. The screen must then report an incorrect id rather than show
			// the details.
			id.setText("DL10000005");
			assertEquals("Member ID incorrect.Enter correct ID to proceed", nextDialog(before));
			assertEquals(View.GONE, screen.findViewById(R.id.confirm_deails_layout).getVisibility());
			// A normal search still works after the refusal. The loop's second pass repeats the
			// mismatch after this successful find.
			assertEquals("Anitha Menon", search(screen, "KL10000001"));
			screen.findViewById(R.id.confirmprofile_cancel).performClick();
		}

		// An answer that comes after the screen was left opens nothing.
		id.setText("KL99999999");
		screen.findViewById(R.id.getbarcode_submit).performClick();
		// The latest dialog is this lookup's wait dialog. After back is pressed it must close, and
		// assertSame confirms that no newer dialog opened.
		final Dialog wait = ShadowDialog.getLatestDialog();
		screen.onBackPressed();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wait.isShowing();
			}
		});
		assertSame(wait, ShadowDialog.getLatestDialog());
	}

	@Test
	public void sevakCodeGoesToTheExistingMemberCheck() throws Exception {
		searchAndConfirm(Robolectric.buildActivity(GetBarCodeView.class).setup().get(), "KL10000001");
		// MEMBER_SEVAK is set to true after the lookup, so it is in place when the tab checks the
		// code.
		prefs(main).edit().putString("MEMBER_SEVAK", "true").commit();
		String code = TestSupport.lastOutboxEntry().getString("code");

		home.pause().stop().restart().resume();
		submitCode(membershipPage(main, OTP_VerifiyView.class), code);
		// This path ends on the member list page with ADDMEMBERS true.
		membershipPage(main, Aggregator_MemberListView.class);
		assertEquals("true", prefs(main).getString("ADDMEMBERS", ""));
		// The plain member check (VERIFY_MEMBER_OTP) would have set VERIFIED instead.
		assertEquals("false", prefs(main).getString("VERIFIED", ""));
		// After this check, the server's codes store holds no member:KL10000001 key.
		assertTrue(!TestSupport.serverStore().getJSONObject("codes").has("member:KL10000001"));
	}
}
