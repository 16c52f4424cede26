package com.gardelio.withinc.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The member list of the Membership tab: it lists the stored members, and sync uploads the declared
 * ones not synced yet and marks them synced.
 */
@RunWith(RobolectricTestRunner.class)
public class Aggregator_MemberListViewTest {

	private MembershipDatabasseAccessClass db;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		MyVolley.init(app);
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
	}

	@After
	public void close() {
		db.close();
	}

	private static Member_Object member(String tempId, String name, String editStatus) {
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = tempId;
		member.FIRST_NAME = name;
		member.LAST_NAME = "Test";
		member.MOBILE1 = "9876543210";
		member.EMAIL = name.toLowerCase() + "@example.com";
		member.DOB = "01/02/1990";
		member.SEX_CODE = "F";
		member.CATEGORY_CODE = "GEN";
		member.STATE_CODE = "DL";
		member.EDIT_STATUS = editStatus;
		member.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
		member.PAYMENT_STATUS = "0";
		return member;
	}

	private Aggregator_MemberListView show() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final Aggregator_MemberListView fragment = new Aggregator_MemberListView(null);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	@Test
	public void listsTheStoredMembers() throws Exception {
		db.putDataToTBLMemberContact(member("1000", "Asha", Constants.EDIT_STATUS_COMPLETE));
		db.putDataToTBLMemberContact(member("1001", "Ravi", Constants.EDIT_STATUS_NILL));

		Aggregator_MemberListView fragment = show();
		final ListView list = (ListView) fragment.getView().findViewById(R.id.member_list_data);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
	}

	@Test
	public void syncSendsDeclaredMembersAndMarksThemSynced() throws Exception {
		db.putDataToTBLMemberContact(member("2000", "Meena", Constants.EDIT_STATUS_COMPLETE));
		db.putDataToTBLMemberContact(member("2001", "Kiran", Constants.EDIT_STATUS_NILL));

		Aggregator_MemberListView fragment = show();
		fragment.ActionListner("sync", null);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});

		assertEquals("Synced 1 members", ShadowToast.getTextOfLatestToast());
		JSONObject applicants = TestSupport.serverStore().getJSONObject("applicants");
		assertTrue(applicants.has("2000"));
		assertFalse(applicants.has("2001"));
		JSONObject sent = applicants.getJSONObject("2000");
		assertEquals("Meena", sent.getString("F_NAME"));
		assertEquals("01/02/1990", sent.getString("DOB"));
		assertEquals("F", sent.getString("L_GENDER"));
		assertEquals("GEN", sent.getString("L_CATEGORY"));

		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("2000").SYNC_STATUS);
		assertEquals(Constants.SYNC_STATUS_NILL, db.GetParticularReferalValue("2001").SYNC_STATUS);

		ShadowToast.reset();
		fragment.ActionListner("sync", null);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Nothing to sync", ShadowToast.getTextOfLatestToast());
	}
}
