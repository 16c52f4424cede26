/*
 * Exercises the member list on the Membership tab for a user marked verified and allowed to add
 * members. Each test writes members straight into the membership database, opens the home screen,
 * and switches to the tab's list page. It then waits until the list shows the expected rows before
 * checking the rows, the action bar icons, the help overlay, the menu's add and pay flows, and
 * sync. The database opened in open() is placed in the ReusableComponents singleton, so the
 * screens read the same rows the test wrote. close() shuts that database and the metadata database
 * afterwards.
 */
package com.gardelio.withinc.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.connect.GetBarCodeViewTest;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivityTest;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.payment.PaymentActivity;
import com.gardelio.withinc.payment.PaymentActivityTest;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The Membership tab once members are added: the list of stored members, the help overlay over
 * the action bar's sync and menu icons, the menu's add/pay entries, and sync to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Aggregator_MemberListViewTest {

	/**
	 * Opened for each test and shared with the app through ReusableComponents; closed in close().
	 */
	private MembershipDatabasseAccessClass db;
	private MainActivity main;
	/**
	 * Set by showList. row() and the later asserts read the list from this fragment, so showList
	 * must run before them.
	 */
	private Aggregator_MemberListView page;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		// The screens take their database from this singleton field, so the rows written by
		// store() are the ones the list shows.
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
		// With both flags true, membershipPage is expected to find the list page on the tab.
		// commit() writes synchronously, so the flags are stored before any screen starts.
		app.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit().putString("VERIFIED", "true")
				.putString("ADDMEMBERS", "true").commit();
	}

	@After
	public void close() {
		db.close();
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
	}

	/**
	 * Writes one member with fixed contact details. The barcode is the id with a DL prefix, so
	 * 3000001 becomes DL3000001. The sync status starts at the not-synced value, and the payment
	 * status is passed in as "1" or "0".
	 */
	private void store(String tempId, String name, String status, String editStatus, String paid) {
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = tempId;
		member.BARCODE = "DL" + tempId;
		member.FIRST_NAME = name;
		member.LAST_NAME = "Test";
		member.MOBILE1 = "9876543210";
		member.EMAIL = name.toLowerCase() + "@example.com";
		member.DOB = "01/02/1990";
		member.SEX_CODE = "F";
		member.CATEGORY_CODE = "GEN";
		member.STATE_CODE = "DL";
		member.MEMBER_STATUS = status;
		// A fixed creation time in epoch milliseconds, so the list's date column has a known text.
		member.CREATED_ON = "1735041600000";
		member.EDIT_STATUS = editStatus;
		member.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
		member.PAYMENT_STATUS = paid;
		db.putDataToTBLMemberContact(member);
	}

	/**
	 * Opens a fresh home screen and its list page, then waits until the adapter holds exactly the
	 * expected number of rows, so no check reads a list that is still filling. Each call replaces
	 * main and page.
	 */
	private ListAdapter showList(final int rows) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		page = GetBarCodeViewTest.membershipPage(main, Aggregator_MemberListView.class);
		final ListView list = (ListView) page.getView().findViewById(R.id.member_list_data);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == rows;
			}
		});
		return list.getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Resets the toast record first, so a toast from an earlier sync cannot satisfy the wait. Then
	 * it returns the first toast text seen after the sync click.
	 */
	private String toastAfterSync() throws Exception {
		ShadowToast.reset();
		main.findViewById(R.id.add_member_sync).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listsTheMembersWithTheirStatusAndShowsTheHelpOnce() throws Exception {
		store("3000001", "Asha", "Awaiting", Constants.EDIT_STATUS_COMPLETE, "1");
		store("3000002", "Ravi", "Accepted", Constants.EDIT_STATUS_COMPLETE, "0");
		store("3000003", "Meena", "Rejected", Constants.EDIT_STATUS_NILL, "0");
		ListAdapter rows = showList(3);

		// Expected status colours by row, in the order the members were stored: Awaiting is blue,
		// Accepted green and Rejected red.
		int[] colours = { R.color.verification_blue, R.color.verification_green, R.color.verification_red };
		String[] names = { "Asha Test", "Ravi Test", "Meena Test" }, statuses = { "Awaiting", "Accepted", "Rejected" };
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, null);
			assertEquals(names[i], text(row, R.id.aggregatore_name));
			assertEquals("DL300000" + (i + 1), text(row, R.id.aggregatore_id));
			assertEquals("Dec 24, 2024", text(row, R.id.datetime));
			TextView status = (TextView) row.findViewById(R.id.verification_id);
			assertEquals(statuses[i], status.getText().toString());
			assertEquals(main.getResources().getColor(colours[i]), status.getCurrentTextColor());
			// Only the first member was stored with payment status "1", so only row 0 reads Paid.
			assertEquals(i == 0 ? "Paid" : "Not paid", text(row, R.id.payment_id));
		}

		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_sync).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.notification).getVisibility());
		// The help overlay shows on the first visit. Tapping next hides it and records DONE under
		// FIRST_TIME_HELP in the default preferences.
		assertEquals(View.VISIBLE, main.helpview.getVisibility());
		main.next.performClick();
		assertEquals(View.GONE, main.helpview.getVisibility());
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(main).getString("FIRST_TIME_HELP", ""));

		// A second home screen reads that flag, so the icons still show but the overlay stays
		// hidden.
		showList(3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_sync).getVisibility());
		assertEquals(View.GONE, main.helpview.getVisibility());
	}

	/** Chooses an entry of the action bar's menu (0 Add Member, 1 Pay) and returns the screen it starts. */
	private Intent menu(int entry) {
		// The popup is created by this click. The chosen item is then passed directly to the
		// popup's item listener, and the intent that the item started is returned.
		main.findViewById(R.id.add_member_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(entry == 0 ? "Add Member" : "Pay", popup.getMenu().getItem(entry).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(entry));
		return shadowOf(main).getNextStartedActivity();
	}

	/** The position of the member's row, once the list shows it with that payment status. */
	private int row(final String name, final String payment) throws Exception {
		final ListAdapter rows = ((ListView) page.getView().findViewById(R.id.member_list_data)).getAdapter();
		// A one-element array lets the anonymous Callable record the position, because it can only
		// capture effectively final locals.
		final int[] found = { -1 };
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Every row is rebuilt on each poll, so a payment text that changes after a reload
				// is seen. If several rows match, the last match wins.
				for (int i = 0; i < rows.getCount(); i++) {
					View row = rows.getView(i, null, null);
					if (text(row, R.id.aggregatore_name).equals(name) && text(row, R.id.payment_id).equals(payment)) {
						found[0] = i;
					}
				}
				return found[0] >= 0;
			}
		});
		return found[0];
	}

	@Test
	public void payAndAddMemberWorkOnTheListAndARowOpensItsMember() throws Exception {
		// The user's own member, stored first: DL10000005 on the server stand-in, declared, not paid.
		store("10000005", "Mohan", "Accepted", Constants.EDIT_STATUS_COMPLETE, "0");
		showList(1);

		// Paying: the list shows Paid as soon as the payment screen ends.
		Intent payment = menu(1);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		GetBarCodeViewTest.nameNetworks();
		PaymentActivity pay = PaymentActivityTest.openPay("Members = 1", "Amount = 10");
		((Spinner) pay.findViewById(R.id.payment_layout_spinner_payment_mode)).setSelection(1);
		assertTrue(PaymentActivityTest.pay(pay, PaymentActivityTest.validToken()).startsWith("Payment succesful."));
		// The payment screen was built on its own rather than from main, so its OK result is
		// handed back by hand. After that, the member's row must come to read Paid.
		shadowOf(main).receiveResult(payment, Activity.RESULT_OK, null);
		row("Mohan Test", "Paid");

		// Two members of the user's own, each under a new id: sent to the server and listed.
		MemberProfileScreenActivityTest wizard = new MemberProfileScreenActivityTest();
		String[] names = { "Kiran", "Lata" }, ids = new String[2];
		for (int i = 0; i < 2; i++) {
			Intent add = menu(0);
			// Each add intent carries a temporary id, which is the key under which the server's
			// applicants record is looked up below.
			ids[i] = add.getStringExtra("temp_member_id");
			wizard.applyAs(add, names[i], "987650000" + i);
			// Even though the result returned is RESULT_CANCELED, the row checks below require
			// both new members to appear in the list.
			shadowOf(main).receiveResult(add, Activity.RESULT_CANCELED, null);
			JSONObject sent = TestSupport.serverStore().getJSONObject("applicants").getJSONObject(ids[i]);
			assertEquals(names[i], sent.getString("F_NAME"));
		}
		// Both new members must be listed as unpaid, under the last name that applyAs gives them.
		// The first one's position is kept for the click at the end.
		int kiran = row("Kiran Nair", "Not paid");
		row("Lata Nair", "Not paid");
		assertEquals(3, ((ListView) page.getView().findViewById(R.id.member_list_data)).getAdapter().getCount());
		// Adding members must leave the first stored member and the VERIFIED flag unchanged.
		Member_Object own = db.GetFirstMemberDetails();
		assertEquals("10000005", own.MEMBER_CONTACT_ID);
		assertEquals("Mohan", own.FIRST_NAME);
		assertEquals("true", main.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).getString("VERIFIED", ""));

		((ListView) page.getView().findViewById(R.id.member_list_data)).performItemClick(null, kiran, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ids[0], started.getStringExtra("temp_member_id"));
		assertTrue(started.getBooleanExtra("isEditComplete", false));
		final MemberProfileScreenActivity edit = Robolectric.buildActivity(MemberProfileScreenActivity.class, started).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((EditText) edit.findViewById(R.id.membership_fname)).getText().toString().equals("Kiran");
			}
		});
	}

	@Test
	public void syncSendsTheUnsyncedMembersAndMarksThemSynced() throws Exception {
		store("3000021", "Meena", "Awaiting", Constants.EDIT_STATUS_COMPLETE, "0");
		store("3000022", "Kiran", "Awaiting", Constants.EDIT_STATUS_NILL, "0");
		showList(2);

		// Both members are sent even though one was stored with edit status complete and the other
		// with NILL.
		assertEquals("Synced 2 members", toastAfterSync());
		JSONObject applicants = TestSupport.serverStore().getJSONObject("applicants");
		assertTrue(applicants.has("3000022"));
		JSONObject sent = applicants.getJSONObject("3000021");
		assertEquals("Meena", sent.getString("F_NAME"));
		assertEquals("01/02/1990", sent.getString("DOB"));
		assertEquals("F", sent.getString("L_GENDER"));
		assertEquals("GEN", sent.getString("L_CATEGORY"));
		// Sync marks each sent row complete in the database, so the second sync below finds
		// nothing and shows the empty message.
		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("3000021").SYNC_STATUS);
		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("3000022").SYNC_STATUS);

		assertEquals("Nothing to sync", toastAfterSync());
	}
}
