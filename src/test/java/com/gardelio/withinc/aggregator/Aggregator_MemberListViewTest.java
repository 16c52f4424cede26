package com.gardelio.withinc.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.connect.GetBarCodeViewTest;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.payment.PaymentActivity;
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

	private MembershipDatabasseAccessClass db;
	private MainActivity main;
	private Aggregator_MemberListView page;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
		app.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit().putString("VERIFIED", "true")
				.putString("ADDMEMBERS", "true").commit();
	}

	@After
	public void close() {
		db.close();
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
	}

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
		member.CREATED_ON = "1735041600000";
		member.EDIT_STATUS = editStatus;
		member.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
		member.PAYMENT_STATUS = paid;
		db.putDataToTBLMemberContact(member);
	}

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
			assertEquals(i == 0 ? "Paid" : "Not paid", text(row, R.id.payment_id));
		}

		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_sync).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.notification).getVisibility());
		assertEquals(View.VISIBLE, main.helpview.getVisibility());
		main.next.performClick();
		assertEquals(View.GONE, main.helpview.getVisibility());
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(main).getString("FIRST_TIME_HELP", ""));

		showList(3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_sync).getVisibility());
		assertEquals(View.GONE, main.helpview.getVisibility());
	}

	@Test
	public void menuAndRowsOpenTheWizardAndPay() throws Exception {
		store("3000011", "Asha", "Awaiting", Constants.EDIT_STATUS_COMPLETE, "0");
		showList(1);
		ListView list = (ListView) page.getView().findViewById(R.id.member_list_data);

		main.findViewById(R.id.add_member_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Add Member", popup.getMenu().getItem(0).getTitle());
		assertEquals("Pay", popup.getMenu().getItem(1).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MemberProfileScreenActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(started.hasExtra("temp_member_id"));
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
		assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		list.performItemClick(null, 0, 0);
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(MemberProfileScreenActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3000011", started.getStringExtra("temp_member_id"));
		assertTrue(started.getBooleanExtra("isEditComplete", false));
	}

	@Test
	public void syncSendsTheUnsyncedMembersAndMarksThemSynced() throws Exception {
		store("3000021", "Meena", "Awaiting", Constants.EDIT_STATUS_COMPLETE, "0");
		store("3000022", "Kiran", "Awaiting", Constants.EDIT_STATUS_NILL, "0");
		showList(2);

		assertEquals("Synced 2 members", toastAfterSync());
		JSONObject applicants = TestSupport.serverStore().getJSONObject("applicants");
		assertTrue(applicants.has("3000022"));
		JSONObject sent = applicants.getJSONObject("3000021");
		assertEquals("Meena", sent.getString("F_NAME"));
		assertEquals("01/02/1990", sent.getString("DOB"));
		assertEquals("F", sent.getString("L_GENDER"));
		assertEquals("GEN", sent.getString("L_CATEGORY"));
		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("3000021").SYNC_STATUS);
		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("3000022").SYNC_STATUS);

		assertEquals("Nothing to sync", toastAfterSync());
	}
}
