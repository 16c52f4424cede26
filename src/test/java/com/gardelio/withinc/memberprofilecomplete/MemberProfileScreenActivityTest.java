/*
 * Drives MemberProfileScreenActivity through its four screens the way a user would, against the
 * server that TestSupport starts. The open method opens both databases and installs them in
 * ReusableComponents. startWizard builds the activity into the shared wizard field and waits for
 * its member to load. The next, type, pick and takePhoto helpers then act on that field. applyAs
 * walks one complete valid application. The tests check each validation toast, what reaches the
 * server and the local database, the locked read-only wizard, and a wizard left while background
 * work is held.
 */
package com.gardelio.withinc.memberprofilecomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.connect.GetBarCodeViewTest;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.refresh.MetadataSync;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.MetaDataSyncCallBack;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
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
 * Joining as a new member: the Membership tab's new-member button opens the wizard; each screen
 * refuses to go on until its fields are given; Apply sends the applicant to the server stand-in and
 * returns to the Membership tab, now asking for the one-time code. A member who has declared sees
 * the wizard locked.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileScreenActivityTest {

	/**
	 * Opened before each test, installed in ReusableComponents, and closed after it; the tests
	 * also read it directly to check what the wizard stored.
	 */
	private MembershipDatabasseAccessClass db;
	private MetaDataDatabasseAccessClass meta;
	/**
	 * Set by startWizard; every helper below acts on whichever wizard was started last.
	 */
	private MemberProfileScreenActivity wizard;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		MyVolley.init(app);
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		meta = new MetaDataDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME_META, DatabaseTableModel.VERSION_NO_META);
		meta.open();
		// Replaces whatever the singleton held with this test's open databases, so the test and
		// the app code share the same instances.
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = meta;
	}

	@After
	public void close() {
		db.close();
		meta.close();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so work posted by a click (toasts, dialogs)
		// has happened before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses Next and checks the toast it gives ("" for none). */
	private void next(String toast) {
		// Clearing old toasts makes "no toast" show as null, which is what an empty expected
		// string is compared against.
		ShadowToast.reset();
		// button2 is the wizard's forward button; on the last screen it reads "Apply".
		wizard.findViewById(R.id.button2).performClick();
		idle();
		assertEquals(toast.isEmpty() ? null : toast, ShadowToast.getTextOfLatestToast());
	}

	private void type(int id, String text) {
		((EditText) wizard.findViewById(id)).setText(text);
	}

	/** Taps a picker and chooses the entry shown as value in its list dialog. */
	private void pick(int id, String value) throws Exception {
		// The dialog already showing is remembered, so the wait only accepts a new, visible dialog
		// that holds the list.
		final Dialog before = ShadowDialog.getLatestDialog();
		wizard.findViewById(id).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != before && latest.isShowing() && latest.findViewById(R.id.custom_dialog_listview_list) != null;
			}
		});
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_listview_list);
		// Entries are compared with equals, so value must match the displayed item exactly; the
		// first match is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (value.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				// A successful pick must also copy the chosen text onto the tapped field.
				assertEquals(value, ((TextView) wizard.findViewById(id)).getText().toString());
				return;
			}
		}
		// Reached only when no entry equals value.
		fail("no " + value + " to pick");
	}

	private void syncMetadata() throws Exception {
		// A one-element array lets the anonymous callback hand its status out; a false status
		// leaves waitFor waiting.
		final boolean[] done = new boolean[1];
		new MetadataSync().StartMetADataSync(wizard, new MetaDataSyncCallBack() {
			public void MetaDatUpdatesuccessful(boolean mStatus) {
				done[0] = mStatus;
			}
		}, "0", "ALL");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	private ActivityController<MemberProfileScreenActivity> startWizard(Intent intent) throws Exception {
		// setup() runs create, start and resume, but the member is loaded asynchronously, hence
		// the wait below.
		ActivityController<MemberProfileScreenActivity> controller = Robolectric.buildActivity(MemberProfileScreenActivity.class, intent).setup();
		wizard = controller.get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the member is loaded (its statuses set) and the form filled
				return wizard.mRequestMemberID != null && !wizard.mMemberObject.EDIT_STATUS.isEmpty();
			}
		});
		return controller;
	}

	/** Takes a photo with the camera, as screen 2's user does, and waits until it is stored. */
	private void takePhoto(Bitmap shot) throws Exception {
		wizard.findViewById(R.id.membership_profile_layout_1_button_camera).performClick();
		// The camera button must start an ACTION_IMAGE_CAPTURE activity for a result; the test
		// answers that same request itself.
		ShadowActivity.IntentForResult camera = shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The bitmap goes back in the "data" extra with RESULT_OK, which is how an image-capture
		// thumbnail is delivered.
		shadowOf(wizard).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null PHOTO_LINK marks the photo as stored, so a caller taking a second
				// photo must clear it first.
				return wizard.mMemberObject.PHOTO_LINK != null;
			}
		});
	}

	/**
	 * Walks the wizard the intent opens with valid answers on every screen, applies, and presses OK
	 * on the server's answer; returns once the wizard closes.
	 */
	public void applyAs(Intent intent, String name, String mobile) throws Exception {
		// Every next("") below asserts that no toast appeared, so these values must pass every
		// screen's checks.
		startWizard(intent);
		syncMetadata();
		type(R.id.membership_fname, name);
		type(R.id.membership_lname, "Nair");
		type(R.id.membership_number, mobile);
		type(R.id.membership_email, name.toLowerCase() + "@example.com");
		type(R.id.membership_address, "12 Temple Road");
		type(R.id.membership_city, "Kochi");
		type(R.id.membership_pincode, "682001");
		next("");
		takePhoto(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		type(R.id.membership_profile_layout_1_editText_voter_id, "ABC1234567");
		wizard.findViewById(R.id.membership_profile_layout_1_textView_dob).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		wizard.findViewById(R.id.membership_profile_layout_1_radioButton_male).performClick();
		pick(R.id.membership_profile_layout_1_textView_category, "General");
		next("");
		pick(R.id.membership_profile_layout_2_textView_state, "KERALA");
		pick(R.id.membership_profile_layout_2_textView_district, "Thiruvananthapuram");
		pick(R.id.membership_profile_layout_2_textView_block, "Nemom");
		pick(R.id.membership_profile_layout_2_textView_loksaba, "Thiruvananthapuram");
		pick(R.id.membership_profile_layout_2_textView_vidanasaba, "Nemom");
		pick(R.id.membership_profile_layout_2_textView_booth, "0007");
		type(R.id.membership_profile_layout_2_textView_panchayat, "Kalliyoor");
		next("");
		wizard.findViewById(R.id.member_profile_decleration).performClick();
		next("");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog after the confirmation carries the server's answer; an answer starting
		// "Details received" means the applicant was accepted.
		assertTrue(GetBarCodeViewTest.nextDialog(confirm).startsWith("Details received"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.isFinishing();
			}
		});
	}

	@Test
	public void newMemberWalksTheWizardAndIsSentToTheServer() throws Exception {
		// Pager page 2 is the Membership tab, which holds the new-member button.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		home.findViewById(R.id.already_membccer).performClick();
		Intent join = shadowOf(home).getNextStartedActivity();
		assertEquals(MemberProfileScreenActivity.class.getName(), join.getComponent().getClassName());
		startWizard(join);
		// This temporary id keys the applicant on the server, the photo file name and the one-time
		// code entry checked below.
		final String tempId = wizard.mRequestMemberID;
		syncMetadata();

		// Screen 1: basic profile.
		next("Please enter your name");
		type(R.id.membership_fname, "Asha");
		type(R.id.membership_lname, "Nair");
		// Nine digits are one short of the 10 required.
		type(R.id.membership_number, "987654321");
		next("Please enter a valid 10 digit mobile number");
		type(R.id.membership_number, "9876543210");
		type(R.id.membership_email, "asha@example");
		next("Please enter a valid email address");
		type(R.id.membership_email, "asha@example.com");
		type(R.id.membership_address, "12 Temple Road");
		type(R.id.membership_city, "Thiruvananthapuram");
		// Five digits fail the 6-digit PIN rule.
		type(R.id.membership_pincode, "69500");
		next("Enter a valid 6 digit PIN code");
		type(R.id.membership_pincode, "695001");
		next("");

		// Screen 2: photo (a second one replaces the first), voter id, birth date, gender, category.
		next("Upload Profile Photo");
		for (int i = 0; i < 2; i++) {
			// Clearing PHOTO_LINK lets takePhoto's wait see the second photo stored; widths 40 and
			// 41 make the two bitmaps differ.
			wizard.mMemberObject.PHOTO_LINK = null;
			takePhoto(Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888));
		}
		ArrayList<DocumentObjectClass> docs = db.getUserDocs(tempId, ReusableComponents.getInstance().APP_ID);
		// After two photos only one document remains, under key "23" and named after the temporary
		// id, so the second photo replaced the first.
		assertEquals(1, docs.size());
		assertEquals("23", docs.get(0).key);
		assertTrue(new File(docs.get(0).value).length() > 0);
		assertEquals(tempId + ".jpg", new File(docs.get(0).value).getName());

		next("EPIC Voter ID is required");
		// Three letters and six digits are rejected with the same message as an empty field; three
		// letters and seven digits pass.
		type(R.id.membership_profile_layout_1_editText_voter_id, "ABC123456");
		next("EPIC Voter ID is required");
		type(R.id.membership_profile_layout_1_editText_voter_id, "ABC1234567");
		next("Date of Birth is required");
		wizard.findViewById(R.id.membership_profile_layout_1_textView_dob).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so (1990, 1, 1) is 1 February 1990 and is sent as
		// "01/02/1990".
		date.updateDate(1990, 1, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		next("Select Gender");
		wizard.findViewById(R.id.membership_profile_layout_1_radioButton_female).performClick();
		next("Select Category");
		pick(R.id.membership_profile_layout_1_textView_category, "Other Backward Class");
		next("");

		// Screen 3: location, from the synced metadata.
		next("Select Pradesh");
		pick(R.id.membership_profile_layout_2_textView_state, "KERALA");
		next("Select District");
		pick(R.id.membership_profile_layout_2_textView_district, "Thiruvananthapuram");
		next("Select Block");
		pick(R.id.membership_profile_layout_2_textView_block, "Nemom");
		next("Select Lok Sabha");
		pick(R.id.membership_profile_layout_2_textView_loksaba, "Thiruvananthapuram");
		next("Select Vidhan Sabha");
		pick(R.id.membership_profile_layout_2_textView_vidanasaba, "Nemom");
		next("Select Booth");
		pick(R.id.membership_profile_layout_2_textView_booth, "0007");
		next("Panchayat/Ward is required");
		type(R.id.membership_profile_layout_2_textView_panchayat, "Kalliyoor");
		next("");

		// Screen 4: declaration, confirmation, submission.
		next("Please accept the declaration to continue");
		wizard.findViewById(R.id.member_profile_decleration).performClick();
		next("");
		assertEquals("Apply", ((Button) wizard.findViewById(R.id.button2)).getText().toString());
		// Passing the last screen shows a confirmation that repeats the mobile number and email
		// before anything is sent.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith(
				"Your mobile and email are 9876543210 and asha@example.com respectively."));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sending is asynchronous, so the test waits for the answer dialog before reading the
		// server's store.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Details received");
			}
		});

		JSONObject sent = TestSupport.serverStore().getJSONObject("applicants").getJSONObject(tempId);
		// Field/value pairs: displayed choices arrive as codes, e.g. the female radio button
		// becomes "F", "Other Backward Class" becomes "OBC" and "KERALA" becomes "KL".
		String[] expected = { "F_NAME", "Asha", "L_MOBILE", "9876543210", "L_PINCODE", "695001", "VOTER_ID", "ABC1234567",
				"DOB", "01/02/1990", "L_GENDER", "F", "L_CATEGORY", "OBC", "L_STATE", "KL", "L_DISTRICT_CODE", "KL01",
				"block_code", "KL01B01", "L_PARLIAMENT", "KLP01", "L_ASSEMBLY", "KLA002", "L_BOOTH", "0007",
				"L_PANCHAYAT_NAME", "Kalliyoor" };
		// Steps by two over the pairs; the field name doubles as the assertion message.
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], sent.getString(expected[i]));
		}
		// The server records a six-digit code for this temporary id; the Membership tab asks for
		// it after the wizard closes.
		JSONObject code = TestSupport.lastOutboxEntry();
		assertEquals(tempId, code.getString("tmp_id"));
		assertTrue(code.getString("code").matches("[0-9]{6}"));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wizard.isFinishing();
			}
		});
		// VERIFIED is set to "false" because the code has not been entered yet.
		assertEquals("false", wizard.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).getString("VERIFIED", ""));
		Member_Object stored = db.GetFirstMemberDetails();
		assertEquals(Constants.SYNC_STATUS_COMPLETE, stored.SYNC_STATUS);
		// Only the file name is kept as the link, not the full path seen in the documents table.
		assertEquals(tempId + ".jpg", stored.PHOTO_LINK);
		Intent back = shadowOf(wizard).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

		// Home opens on the Membership tab, which now asks for the code.
		home = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		idle();
		assertNotNull(home.findViewById(R.id.otp_text_input));
	}

	@Test
	public void declaredMemberSeesTheWizardLockedAndIsNotSentAgain() throws Exception {
		Member_Object member = new Member_Object();
		String[] values = { "MEMBER_CONTACT_ID", "1700000000001", "FIRST_NAME", "Ravi", "MOBILE1", "9876543211", "EMAIL",
				"ravi@example.com", "ADDRESS", "3 Hill Street", "CITY", "Kochi", "PINCODE", "682001", "PHOTO_LINK", "r.jpg",
				"VOTER_ID", "XYZ7654321", "DOB", "05/06/1985", "SEX_CODE", "M", "CATEGORY_CODE", "GEN", "STATE_CODE", "KL",
				"DISTRICT_CODE", "KL02", "BLOCK_CODE", "KL02B01", "PARLIAMENT_CODE", "KLP02", "ASSEMBLY_CODE", "KLA003",
				"BOOTH_CODE", "0001", "PANCHAYT_NAME", "Kadamakkudy", "EDIT_STATUS", Constants.EDIT_STATUS_COMPLETE,
				"SYNC_STATUS", Constants.SYNC_STATUS_COMPLETE };
		// Reflection sets each named public field; a misspelt name throws NoSuchFieldException and
		// fails the test.
		for (int i = 0; i < values.length; i += 2) {
			Member_Object.class.getField(values[i]).set(member, values[i + 1]);
		}
		db.putDataToTBLMemberContact(member);

		// With no temp_member_id extra, the wizard opens on the stored member, whose completed
		// EDIT_STATUS disables every screen.
		startWizard(new Intent());
		assertFalse(wizard.findViewById(R.id.membership_fname).isEnabled());
		// The locked screens raise no validation toast, so Next simply moves on.
		next("");
		assertFalse(wizard.findViewById(R.id.membership_profile_layout_1_editText_voter_id).isEnabled());
		assertFalse(wizard.findViewById(R.id.membership_profile_layout_1_button_camera).isEnabled());
		assertFalse(wizard.findViewById(R.id.membership_profile_layout_1_textView_category).isEnabled());
		next("");
		assertFalse(wizard.findViewById(R.id.membership_profile_layout_2_textView_panchayat).isEnabled());
		next("");
		CheckBox declaration = (CheckBox) wizard.findViewById(R.id.member_profile_decleration);
		assertTrue(declaration.isChecked());
		assertFalse(declaration.isEnabled());

		// Already submitted: Apply goes home to the Membership tab without asking or sending again.
		next("");
		assertTrue(wizard.isFinishing());
		// Apply on an already submitted member goes home with the Membership tab (position 2)
		// chosen, and sends nothing.
		assertEquals(2, ReusableComponents.getInstance().FragmentPositionInHomeFragmnet);
		assertFalse(TestSupport.serverStore().getJSONObject("applicants").has(member.MEMBER_CONTACT_ID));

		// Left while screen 3 looks up the names of its places: the lookup ends quietly.
		ActivityController<MemberProfileScreenActivity> left = startWizard(new Intent());
		next("");
		// Tasks held from here on include the lookup that screen 3 starts for its place names;
		// exactly one is expected.
		List<Runnable> held = TestSupport.holdTasks();
		next("");
		assertEquals(1, held.size());
		// The activity is destroyed before the held lookup runs, so the test passes only if it
		// completes without throwing.
		left.pause().stop().destroy();
		TestSupport.runHeld(held);
	}

	@Test
	public void recordWithoutEditStatusOpensEditableAndALeftWizardDropsItsRead() throws Exception {
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = "1700000000002";
		member.FIRST_NAME = "Mini";
		// A null EDIT_STATUS must count as not declared, so the fields open editable with the
		// stored name filled in.
		member.EDIT_STATUS = null;
		db.putDataToTBLMemberContact(member);
		Intent edit = new Intent().putExtra("temp_member_id", member.MEMBER_CONTACT_ID);
		startWizard(edit);
		assertEquals("Mini", ((EditText) wizard.findViewById(R.id.membership_fname)).getText().toString());
		assertTrue(wizard.findViewById(R.id.membership_fname).isEnabled());

		// Left while the member is read: the read ends quietly.
		List<Runnable> held = TestSupport.holdTasks();
		ActivityController<MemberProfileScreenActivity> left = Robolectric.buildActivity(MemberProfileScreenActivity.class, edit).setup();
		assertEquals(1, held.size());
		left.pause().stop().destroy();
		TestSupport.runHeld(held);
	}
}
