/*
 * Drives MemberProfileScreenActivity under Robolectric, from its completion dialog through the
 * SMS/email choice and the send button, against the test server started in setup. Database setup
 * and member fixtures come from static helpers in OTP_VerifiyViewTest and GetBarCodeViewTest, so
 * all three classes share one way of building state. openHandleStep brings every wizard instance
 * to the same point before the test acts. The single test covers a send the server rejects, an
 * accepted email send with the preferences it writes and the hand-off to MainActivity, and an SMS
 * send whose wizard is destroyed before the answer arrives.
 */
package com.gardelio.withinc.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wizard's "Member profile complete!" step: the member picks SMS or email for the code,
 * USER_VERIFICATION sends it, and the member is then awaiting the code (VERIFIED "false").
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileActivationTest {

	/**
	 * Opened in open() and used to store the member whose handles the wizard shows.
	 */
	private MembershipDatabasseAccessClass db;

	@Before
	public void open() throws Exception {
		// Reset runs before the server starts and the databases open, so each test begins without
		// earlier members or preferences.
		TestSupport.freshApp();
		TestSupport.startServer();
		db = OTP_VerifiyViewTest.openDatabases();
		GetBarCodeViewTest.nameNetworks();
	}

	@After
	public void close() {
		// Pairs with openDatabases in open(); a test that leaves them open would carry rows into
		// the next test.
		TestSupport.closeDatabases();
	}

	/** The wizard on its handle step, once the stored member's handles are shown. */
	private static ActivityController<MemberProfileScreenActivity> openHandleStep() throws Exception {
		// setup() runs create, start and resume, so the wizard is fully shown before it is polled.
		ActivityController<MemberProfileScreenActivity> controller = Robolectric.buildActivity(MemberProfileScreenActivity.class).setup();
		final MemberProfileScreenActivity wizard = controller.get();
		// Polls until mRequestMemberID is non-null, so the dialog is only opened once the wizard
		// holds a member.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.mRequestMemberID != null;
			}
		});
		// Nothing in the app calls the wizard's "Member profile complete!" dialog; it is its only host.
		ReflectionHelpers.callInstanceMethod(wizard, "DialogForMembershipComplete");
		AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Member profile complete!", shadowOf(complete).getMessage().toString());
		complete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, wizard.findViewById(R.id.button2).getVisibility());
		final RadioButton sms = (RadioButton) wizard.findViewById(R.id.member_profile_sms_checkbox);
		RadioButton email = (RadioButton) wizard.findViewById(R.id.member_profile_email_checkbox);
		// The handle labels are filled in after the step appears, so the SMS label is awaited
		// before the email label is read directly.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sms.getText().toString().equals("SMS to 9847012345");
			}
		});
		assertEquals("Email to latha@example.com", email.getText().toString());
		// Returns the controller rather than the activity so a caller can drive its lifecycle, as
		// the last part of the test does.
		return controller;
	}

	@Test
	public void chosenHandleGetsTheCodeAndTheMemberAwaitsIt() throws Exception {
		// The member must be stored before openHandleStep, whose label checks read this member's
		// mobile and email.
		Member_Object member = OTP_VerifiyViewTest.storeMember(db);
		final MemberProfileScreenActivity wizard = openHandleStep().get();
		RadioButton sms = (RadioButton) wizard.findViewById(R.id.member_profile_sms_checkbox);
		RadioButton email = (RadioButton) wizard.findViewById(R.id.member_profile_email_checkbox);
		View send = wizard.findViewById(R.id.confirmotp_confirm);
		// Same preferences file name the app writes, so VERIFIED and Medium_Of_OTP can be read
		// back here.
		SharedPreferences prefs = wizard.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);

		// The server does not know the applicant yet: its error is shown and nothing is stored.
		sms.performClick();
		// The latest dialog is captured before the click so nextDialog can tell the new error
		// dialog apart from the earlier completion dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		send.performClick();
		assertEquals("Unknown registration.", GetBarCodeViewTest.nextDialog(before));
		// Empty string is the default here, so this proves the rejected send wrote no VERIFIED
		// value at all.
		assertEquals("", prefs.getString("VERIFIED", ""));

		// Registers the temp id on the server through INSERT_DATA, after which the same send is
		// accepted.
		OTP_VerifiyViewTest.sendApplicant(member);
		email.performClick();
		send.performClick();
		// A successful send finishes the wizard, so finishing is the signal to read the outbox.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.isFinishing();
			}
		});
		// The outbox entry is what the server issued for this send; tmp_id ties it to the stored
		// member.
		JSONObject sent = TestSupport.lastOutboxEntry();
		assertEquals(member.MEMBER_CONTACT_ID, sent.getString("tmp_id"));
		assertEquals("email", sent.getString("medium"));
		assertEquals("latha@example.com", sent.getString("to"));
		assertEquals("false", prefs.getString("VERIFIED", ""));
		// Choosing email stores "2" here alongside VERIFIED "false".
		assertEquals("2", prefs.getString("Medium_Of_OTP", ""));
		assertEquals(2, ReusableComponents.getInstance().FragmentPositionInHomeFragmnet);
		assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

		// A wizard left while its request is pending takes the answer quietly.
		final ActivityController<MemberProfileScreenActivity> left = openHandleStep();
		// The first action selects SMS and sends; the second tears the wizard down through pause,
		// stop and destroy.
		TestSupport.leaveBeforeAnswer(new Runnable() {
			public void run() {
				left.get().findViewById(R.id.member_profile_sms_checkbox).performClick();
				left.get().findViewById(R.id.confirmotp_confirm).performClick();
			}
		}, new Runnable() {
			public void run() {
				left.pause().stop().destroy();
			}
		});
		// The server still handled the SMS send even though its wizard was gone.
		assertEquals("sms", TestSupport.lastOutboxEntry().getString("medium"));
	}
}
