/*
 * Tests the one-time code page that MainActivity shows on its Membership tab when VERIFIED is
 * "false", driving it by filling the code field and clicking its buttons. The static helpers
 * openDatabases, storeMember, sendApplicant and photo build state that other test classes reuse:
 * open databases registered on ReusableComponents, a stored member, a server-side applicant with
 * an issued code, and a JPEG on external storage. Setup points the withinc.s3.dir property at a
 * temporary folder so uploads land on disk and can be measured; teardown clears it and closes the
 * databases. Each test then compares server outbox entries, dialogs, preferences and database rows
 * after every action.
 */
package com.gardelio.withinc.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.amazon.AmazonSync_Class;
import com.gardelio.withinc.amazon.AmazonUploadComplete;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Membership tab's one-time code screen after joining: a wrong code, Resend with MainActivity's
 * countdown, then the right code, which stores the member id, uploads the profile photo through the
 * AWS stand-in and shows the success page; an empty code does nothing, and no network says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OTP_VerifiyViewTest {

	/**
	 * JUnit creates this folder fresh for each test and deletes it afterwards; uploaded objects
	 * are looked for beneath it.
	 */
	@Rule
	public TemporaryFolder s3 = new TemporaryFolder();

	private MembershipDatabasseAccessClass db;
	/**
	 * Kept as a field so the last test can destroy MainActivity from inside a Runnable.
	 */
	private ActivityController<MainActivity> home;

	/** Opens the two databases as MainActivity does and returns the membership one. */
	static MembershipDatabasseAccessClass openDatabases() {
		// Uses the same database names and versions as MainActivity, so the app and the test read
		// the same files.
		Application app = RuntimeEnvironment.getApplication();
		MyVolley.init(app);
		MembershipDatabasseAccessClass db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME,
				DatabaseTableModel.VERSION_NO);
		db.open();
		MetaDataDatabasseAccessClass meta = new MetaDataDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME_META,
				DatabaseTableModel.VERSION_NO_META);
		meta.open();
		// Both handles go on the ReusableComponents singleton, whose state is shared across the
		// process until the next call replaces them.
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = meta;
		return db;
	}

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		db = openDatabases();
		// Set after the databases open and cleared in close(), so no later test class sees this
		// test's folder.
		System.setProperty("withinc.s3.dir", s3.getRoot().getPath());
	}

	@After
	public void close() {
		System.clearProperty("withinc.s3.dir");
		TestSupport.closeDatabases();
	}

	/** A member as the wizard stores them, under a fresh temporary id. */
	static Member_Object storeMember(MembershipDatabasseAccessClass db) {
		Member_Object member = new Member_Object();
		// The current time in milliseconds serves as a fresh temp id, so each call in a separate
		// millisecond gets its own row.
		member.MEMBER_CONTACT_ID = String.valueOf(System.currentTimeMillis());
		member.FIRST_NAME = "Latha";
		member.LAST_NAME = "Pillai";
		member.MOBILE1 = "9847012345";
		member.EMAIL = "latha@example.com";
		member.STATE_CODE = "KL";
		// Both statuses are complete, so this member is not in the SYNC_STATUS_NILL list that
		// DatabaseRulesTest checks.
		member.EDIT_STATUS = Constants.EDIT_STATUS_COMPLETE;
		member.SYNC_STATUS = Constants.SYNC_STATUS_COMPLETE;
		// putDataToTBLMemberContact upserts by MEMBER_CONTACT_ID, so ProfileViewTest can store
		// this member again with extra fields.
		db.putDataToTBLMemberContact(member);
		return member;
	}

	/** Sends the member to INSERT_DATA as the wizard's Apply does, so the server issues a code for it. */
	static void sendApplicant(Member_Object member) throws Exception {
		JSONObject data = new JSONObject();
		data.put("TMP_ID", member.MEMBER_CONTACT_ID);
		data.put("F_NAME", member.FIRST_NAME);
		data.put("L_MOBILE", member.MOBILE1);
		data.put("L_EMAIL", member.EMAIL);
		data.put("L_STATE", member.STATE_CODE);
		JSONObject body = new JSONObject();
		// The server expects one field, JSON, holding URL-safe Base64 of the applicant's UTF-8
		// JSON text.
		body.put("JSON", Base64.getUrlEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
		HttpURLConnection post = (HttpURLConnection) new URL(Constants.INSERT_DATA).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// Asserting 200 makes a refused registration fail here rather than in a later, less clear
		// check.
		assertEquals(200, post.getResponseCode());
		// Closing the response stream ends the exchange before the test reads the outbox.
		post.getInputStream().close();
	}

	/** A picture in the app's profile image folder, as screen 2 of the wizard saves it. */
	static File photo(String name, int width) throws Exception {
		// The folder is the app name plus "/Profile Images" under external storage; mkdirs makes
		// it if missing.
		File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(
				R.string.app_name) + "/Profile Images");
		folder.mkdirs();
		File file = new File(folder, name);
		OutputStream out = new FileOutputStream(file);
		// The width is the only size a caller sets, at a fixed height of 30, so tests can tell two
		// pictures apart (44 versus 52 wide in ProfileViewTest).
		Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private OTP_VerifiyView showCodeScreen(MainActivity[] main) throws Exception {
		// commit() writes synchronously, so MainActivity already sees VERIFIED "false" when
		// setup() creates it and shows the code page.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit()
				.putString("VERIFIED", "false").commit();
		home = Robolectric.buildActivity(MainActivity.class).setup();
		// The one-element array hands the activity back to the caller while the method returns the
		// fragment.
		main[0] = home.get();
		return GetBarCodeViewTest.membershipPage(main[0], OTP_VerifiyView.class);
	}

	private static void submit(OTP_VerifiyView otp, String code) {
		((EditText) otp.getView().findViewById(R.id.otp_text_input)).setText(code);
		otp.getView().findViewById(R.id.otp_text_submit).performClick();
	}

	@Test
	public void wrongCodeThenResendWithCountdownThenRightCodeUploadsThePhotoAndShowsTheId() throws Exception {
		Member_Object member = storeMember(db);
		final String tempId = member.MEMBER_CONTACT_ID;
		sendApplicant(member);
		// The first issued code is kept so the resent entry can be shown to differ from it.
		JSONObject issued = TestSupport.lastOutboxEntry();
		File picture = photo(tempId + ".jpg", 40);
		// The document row's id is the temp id followed by "23", with the picture's path as its
		// value; the success step uploads this file.
		db.addUserDocs(tempId + "23", tempId, "23", picture.getAbsolutePath(), ReusableComponents.getInstance().APP_ID);
		GetBarCodeViewTest.nameNetworks();
		final MainActivity[] main = new MainActivity[1];
		OTP_VerifiyView otp = showCodeScreen(main);

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A seven-digit code that the server rejects.
		submit(otp, "1234567");
		assertEquals("Invalid verification code.", GetBarCodeViewTest.nextDialog(before));

		// Resend sends a new code and starts the countdown, which keeps Resend off until it ends.
		final View resend = otp.getView().findViewById(R.id.otp_button_resend);
		final ProgressBar bar = (ProgressBar) otp.getView().findViewById(R.id.otp_text_resend_timer);
		before = ShadowAlertDialog.getLatestAlertDialog();
		resend.performClick();
		assertEquals("A new verification code has been sent.", GetBarCodeViewTest.nextDialog(before));
		JSONObject sent = TestSupport.lastOutboxEntry();
		assertEquals(tempId, sent.getString("tmp_id"));
		// A resend produces a new outbox entry, not a repeat of the first one.
		assertFalse(issued.toString().equals(sent.toString()));
		assertTrue(main[0].mIsOTP_CountDownStarted);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The countdown takes time to start, so the test waits until Resend is off, the
				// bar is shown and its progress has begun.
				return !resend.isEnabled() && bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0;
			}
		});
		// Below 60, so the countdown is still running when Resend is clicked again.
		assertTrue(bar.getProgress() < 60);
		resend.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The click while the countdown runs sends nothing: the latest outbox entry is unchanged.
		assertEquals(sent.toString(), TestSupport.lastOutboxEntry().toString());
		// Forcing time_counter to 1 ends the countdown at its next tick instead of waiting it out.
		ReflectionHelpers.setField(main[0], "time_counter", 1L);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return resend.isEnabled();
			}
		});
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertFalse(main[0].mIsOTP_CountDownStarted);

		// The code from the latest entry is the one the server now accepts.
		submit(otp, sent.getString("code"));
		MemberShipSuccessful success = GetBarCodeViewTest.membershipPage(main[0], MemberShipSuccessful.class);
		String memberId = db.GetFirstMemberDetails().BARCODE;
		// Example: state code KL followed by eight digits, as in KL12345678; the server stores
		// this id against the temp id.
		assertTrue(memberId, memberId.matches("KL[0-9]{8}"));
		assertEquals(tempId, TestSupport.serverStore().getJSONObject("members").getJSONObject(memberId).getString("tmp_id"));
		assertEquals(memberId, ((TextView) success.getView().findViewById(R.id.mSuccessTextView)).getText().toString());
		assertEquals("true", main[0].getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).getString("VERIFIED", ""));
		// The upload path is with.inc/KL/OM/<member id>/<temp id>.jpg under the s3 folder; equal
		// lengths show the whole file was copied.
		File uploaded = new File(s3.getRoot(), "with.inc/KL/OM/" + memberId + "/" + tempId + ".jpg");
		assertEquals(picture.length(), uploaded.length());
		// After the upload no document row is pending sync.
		assertNull(db.GetDocumentObjecyForSYNCn("membership_users_docs").value);

		success.getView().findViewById(R.id.success_addmembers).performClick();
		assertEquals("true", main[0].getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).getString("ADDMEMBERS", ""));
	}

	@Test
	public void twoUploadsStartedOnOneUploaderEachTellTheirOwnCaller() throws Exception {
		// Each callback appends its caller letter and result; "a1b1" shows both uploads reported
		// "1" to their own caller, in start order.
		final StringBuilder results = new StringBuilder();
		AmazonSync_Class uploader = new AmazonSync_Class();
		for (final String caller : new String[] { "a", "b" }) {
			uploader.PushContentsToS3(photo(caller + ".jpg", 40).getPath(), new AmazonUploadComplete() {
				public void OnImageUploadComplete(String result) {
					results.append(caller).append(result);
				}
			}, RuntimeEnvironment.getApplication(), "KL12345678");
		}
		// Idling the main looper lets the callbacks posted there run before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a1b1", results.toString());
	}

	@Test
	public void emptyCodeDoesNothingAndNoNetworkSaysSo() throws Exception {
		final OTP_VerifiyView otp = showCodeScreen(new MainActivity[1]);

		// A code of only a space opens no dialog: the latest dialog is still the same object
		// afterwards.
		Dialog before = ShadowDialog.getLatestDialog();
		submit(otp, " ");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, ShadowDialog.getLatestDialog());

		// No member stored: nothing can be sent, and the wait closes.
		submit(otp, "123456");
		// With no member stored, the submit shows a progress dialog that then closes with nothing
		// sent.
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wait.isShowing();
			}
		});

		storeMember(db);
		GetBarCodeViewTest.nameNetworks();
		ConnectivityManager cm = (ConnectivityManager) otp.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the ConnectivityManager reports is marked disconnected through its shadow.
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		submit(otp, "123456");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network),
				GetBarCodeViewTest.nextDialog(ShadowAlertDialog.getLatestAlertDialog()));
		// The no-network path must not leave a progress dialog showing.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}

		// Home left while the code is checked: the answer finds no screen and is dropped.
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
		TestSupport.leaveBeforeAnswer(new Runnable() {
			public void run() {
				submit(otp, "123456");
			}
		}, new Runnable() {
			public void run() {
				home.pause().stop().destroy();
			}
		});
	}
}
