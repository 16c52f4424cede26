/*
 * Opens both app databases directly, without ReusableComponents or the test server, and checks the
 * query helpers against rows each test writes. Several tests also rely on rows the shipped schema
 * already holds: five source types, states, a first category and a payment criterion. Those tests
 * fail if that seed data changes. open() and close() bracket every test, so each one works on
 * freshly opened handles.
 */
package com.gardelio.withinc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Inc_Feed_Object;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.SourceType_Object;
import com.gardelio.withinc.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The query helpers and the shipped schema that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

	private MembershipDatabasseAccessClass db;
	private MetaDataDatabasseAccessClass meta;

	@Before
	public void open() {
		Application app = RuntimeEnvironment.getApplication();
		// Same names and versions the app uses, so the shipped schema and its seed rows are what
		// the tests read.
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		meta = new MetaDataDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME_META,
				DatabaseTableModel.VERSION_NO_META);
		meta.open();
	}

	@After
	public void close() {
		db.close();
		meta.close();
	}

	/**
	 * Only source, time stamp and title are set; the feed tests need nothing else.
	 */
	private static Inc_Feed_Object feed(String source, String time, String title) {
		Inc_Feed_Object feed = new Inc_Feed_Object();
		feed.mSource = source;
		feed.mTimeStamp = time;
		feed.mTitle = title;
		return feed;
	}

	private static Member_Object member(String tempId, String name, String editStatus, String syncStatus) {
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = tempId;
		member.FIRST_NAME = name;
		member.EDIT_STATUS = editStatus;
		member.SYNC_STATUS = syncStatus;
		// A fixed payment status, since only the edit and sync statuses vary between tests.
		member.PAYMENT_STATUS = "0";
		return member;
	}

	@Test
	public void feedsComeBackNewestFirstAndDeleteOnlyTheirSource() {
		// Time stamps are strings, and the nine-digit "999999999" comes last below, so the order
		// is numeric: a text sort would put it first.
		db.insertToTimeStapTable(new ArrayList<Inc_Feed_Object>(Arrays.asList(feed(Constants.SOURCE_YOUTUBE, "999999999",
				"old"), feed(Constants.SOURCE_YOUTUBE, "1500000000", "new"), feed(Constants.SOURCE_INC, "1200000000", "inc"))));

		ArrayList<Inc_Feed_Object> feeds = db.getAllfeeds();
		assertEquals("new", feeds.get(0).mTitle);
		assertEquals("inc", feeds.get(1).mTitle);
		assertEquals("old", feeds.get(2).mTitle);

		// Deleting by source removes both YouTube rows and keeps the INC row.
		db.DeleteAllFeedsOfSource(Constants.SOURCE_YOUTUBE);
		assertEquals(1, db.getAllfeeds().size());
		assertEquals(Constants.SOURCE_INC, db.getAllfeeds().get(0).mSource);
	}

	@Test
	public void sourceTypesShipInIconOrderAndUpdateInPlace() {
		ArrayList<SourceType_Object> sources = db.getSourceType();
		// Five shipped rows, with Twitter, Facebook and Google in the first three positions.
		assertEquals(5, sources.size());
		assertEquals("TWITTER", sources.get(0).SOURCE_TYPE);
		assertEquals("FACEBOOK", sources.get(1).SOURCE_TYPE);
		assertEquals("GOOGLE", sources.get(2).SOURCE_TYPE);

		sources.get(1).IS_REGISTERED = 1;
		// Updating does not add a row: the count stays 5 and the changed flag reads back at the
		// same position.
		assertTrue(db.updateSourceType(sources.get(1)));
		assertEquals(5, db.getSourceType().size());
		assertEquals(1, db.getSourceType().get(1).IS_REGISTERED);
	}

	@Test
	public void memberRowsAreUpsertedByTempIdAndListedWithTheirStatus() {
		assertTrue(db.putDataToTBLMemberContact(member("T1", "Asha", Constants.EDIT_STATUS_NILL, Constants.SYNC_STATUS_NILL)));
		// the second write of the same temp id updates: no new row, so false
		assertFalse(db.putDataToTBLMemberContact(member("T1", "Asha Rao", Constants.EDIT_STATUS_COMPLETE,
				Constants.SYNC_STATUS_NILL)));
		db.putDataToTBLMemberContact(member("T2", "Ravi", Constants.EDIT_STATUS_COMPLETE, Constants.SYNC_STATUS_COMPLETE));

		ArrayList<Member_Object> all = db.GetAllRefererContent();
		assertEquals(2, all.size());
		// The upsert kept T1 in first place with its new name and edit status.
		assertEquals("Asha Rao", all.get(0).FIRST_NAME);
		assertEquals(Constants.EDIT_STATUS_COMPLETE, all.get(0).EDIT_STATUS);

		// Only rows whose sync status is SYNC_STATUS_NILL are listed; T2 is complete and left out.
		ArrayList<Member_Object> unsynced = db.GetAllRefererContentWithSyncStatusNill();
		assertEquals(1, unsynced.size());
		assertEquals("T1", unsynced.get(0).MEMBER_CONTACT_ID);

		// updateBarcode also marks T1's sync status complete, which empties the unsynced list.
		assertTrue(db.updateBarcode("T1", "DL00000001"));
		assertEquals("DL00000001", db.GetFirstMemberDetails().BARCODE);
		assertEquals(Constants.SYNC_STATUS_COMPLETE, db.GetParticularReferalValue("T1").SYNC_STATUS);
		assertTrue(db.GetAllRefererContentWithSyncStatusNill().isEmpty());
	}

	@Test
	public void statusesGoToTheMemberOfTheirIdAndOrgDocumentsAreRead() {
		// a user-data row whose contact is missing, written before the members
		android.content.ContentValues stray = new android.content.ContentValues();
		// The column name syc_status is written as the table spells it.
		stray.put("membership_user_id", "T0");
		stray.put("edit_status", Constants.EDIT_STATUS_COMPLETE);
		stray.put("syc_status", Constants.SYNC_STATUS_NILL);
		db.insertValesToDatabase(stray, "membership_user_data");
		db.putDataToTBLMemberContact(member("T1", "Asha", Constants.EDIT_STATUS_NILL, Constants.SYNC_STATUS_NILL));
		db.putDataToTBLMemberContact(member("T2", "Ravi", Constants.EDIT_STATUS_COMPLETE, Constants.SYNC_STATUS_COMPLETE));

		ArrayList<Member_Object> all = db.GetAllRefererContent();
		assertEquals(2, all.size());
		// The stray T0 row does not change T1's status: T1 still reads EDIT_STATUS_NILL.
		assertEquals(Constants.EDIT_STATUS_NILL, all.get(0).EDIT_STATUS);
		assertEquals(Constants.EDIT_STATUS_COMPLETE, all.get(1).EDIT_STATUS);
		ArrayList<Member_Object> unsynced = db.GetAllRefererContentWithSyncStatusNill();
		assertEquals(1, unsynced.size());
		assertEquals("T1", unsynced.get(0).MEMBER_CONTACT_ID);
		assertEquals(Constants.EDIT_STATUS_NILL, unsynced.get(0).EDIT_STATUS);

		// a document mapping written under the names of its column list
		android.content.ContentValues mapping = new android.content.ContentValues();
		// Columns are named through the model's column list so the row follows the schema; the
		// values at positions 2 and 3 are read back as DocID and isMandatery.
		String[] columns = DatabaseTableModel.TBL_MEMBERSHIP_ORG_DOC_MAPPING_COLUMN;
		mapping.put(columns[0], 1);
		mapping.put(columns[1], 1);
		mapping.put(columns[2], "23");
		mapping.put(columns[3], 1);
		db.insertValesToDatabase(mapping, DatabaseTableModel.TBL_MEMBERSHIP_ORG_DOC_MAPPING);
		assertEquals("23", db.GetOrganizationObject(1).get(0).DocID);
		assertEquals(1, db.GetOrganizationObject(1).get(0).isMandatery);
	}

	@Test
	public void readersOfAClosedDatabaseGiveEmptyResults() {
		// After close() these readers return empty lists, or an object whose amount is null,
		// rather than throwing.
		db.close();
		assertTrue(db.getDocs().isEmpty());
		assertTrue(db.getDocsList().isEmpty());
		assertTrue(db.getPaymentMemberList().isEmpty());
		assertNull(db.getSpecificPaymentMember("T1").amount);
	}

	@Test
	public void onlyPendingDocumentsOfKnownMembersAreOfferedForUpload() {
		db.putDataToTBLMemberContact(member("T1", "Asha", Constants.EDIT_STATUS_NILL, Constants.SYNC_STATUS_NILL));
		db.updateBarcode("T1", "DL00000001");
		// A member with a barcode but no documents gives a result whose value is null, not a null
		// result.
		assertNull(db.GetDocumentObjecyForSYNCn("membership_users_docs").value);

		// Arguments are row id, member temp id, document id, path and app id; the pending result
		// carries the member's barcode.
		db.addUserDocs("1", "T1", "23", "/photos/T1.jpg", 3);
		DocumentObjectClass pending = db.GetDocumentObjecyForSYNCn("membership_users_docs");
		assertEquals("/photos/T1.jpg", pending.value);
		assertEquals("DL00000001", pending.barcode);
		assertEquals("23", db.getUserDocs("T1", 3).get(0).key);

		// Setting the sync status to "1" takes the document out of the upload list.
		db.UpdateDocSyncstatus(pending.id, "1");
		assertNull(db.GetDocumentObjecyForSYNCn("membership_users_docs").value);
	}

	@Test
	public void paymentListsUnpaidDeclaredMembersAndPricesByCriteria() {
		Member_Object declared = member("T1", "Asha", Constants.EDIT_STATUS_COMPLETE, Constants.SYNC_STATUS_COMPLETE);
		declared.BARCODE = "DL00000001";
		db.putDataToTBLMemberContact(declared);
		db.putDataToTBLMemberContact(member("T2", "Ravi", Constants.EDIT_STATUS_NILL, Constants.SYNC_STATUS_NILL));

		// Only the member with complete statuses and a barcode is listed for payment; T2 with nil
		// statuses is not.
		assertEquals(1, db.getPaymentMemberList().size());
		assertEquals("DL00000001", db.getPaymentMemberList().get(0).member_bacode);

		// The shipped criterion for org 3, category GEN and gender F prices at "10"; a null gender
		// matches nothing and gives null.
		assertEquals("10", db.getPayment("membership_payment_criteria", "membership_org_id", "3", "category", "GEN",
				"gender", "F"));
		assertNull(db.getPayment("membership_payment_criteria", "membership_org_id", "3", "category", "GEN", "gender",
				null));

		assertFalse(db.IstheUserBPL("membership_users_docs", "membership_users_id", "T1", "membership_doc_id", "25"));
		db.addUserDocs("2", "T1", "25", "/docs/bpl.jpg", 3);
		// IstheUserBPL turns true once a document "25" row exists for T1.
		assertTrue(db.IstheUserBPL("membership_users_docs", "membership_users_id", "T1", "membership_doc_id", "25"));

		// Recording a payment for the barcode removes that member from the unpaid list.
		db.UpdatePaymentDocSyncstatus("DL00000001", "TOKEN", "1700000000000", "TX1");
		assertTrue(db.getPaymentMemberList().isEmpty());
	}

	@Test
	public void metadataListsEnabledStatesByNameAndLooksUpByCode() {
		ArrayList<KeyValuePairClass> states = meta.getState();
		// States come back sorted by name, so the first three are DELHI, KERALA and UTTAR PRADESH.
		assertEquals(Arrays.asList("DELHI", "KERALA", "UTTAR PRADESH"), Arrays.asList(states.get(0).value,
				states.get(1).value, states.get(2).value));
		assertEquals("KERALA", meta.GetStateName("KL"));
		// A null code gives an empty string rather than null.
		assertEquals("", meta.GetStateName(null));
		assertEquals("General", meta.getCategory().get(0).value);

		android.content.ContentValues district = new android.content.ContentValues();
		district.put("ID", 101);
		district.put("MASTER_STATE_CODE", "KL");
		district.put("DISTRICT_CODE", "KL01");
		district.put("DISTRICT_NAME", "NORTH-EAST DISTRICT");
		meta.insertValesToDatabase(district, "TBL_DISTRICT_INC");
		// The name comes back with each word capitalised, including after a hyphen: "NORTH-EAST
		// DISTRICT" becomes "North-East District".
		assertEquals("North-East District", meta.getDistrictName("KL", "KL01"));
		// deleteEntry returns the number of rows removed, here the one district just inserted.
		assertEquals(1, meta.deleteEntry("TBL_DISTRICT_INC", "ID", new String[] { "101" }));
		assertTrue(meta.getDistrict("KL").isEmpty());
	}

	@Test
	public void boothsAreNumberedUpToTheAssemblyCountWithFourDigits() {
		android.content.ContentValues assembly = new android.content.ContentValues();
		assembly.put("ID", 201);
		assembly.put("MASTER_STATE_CODE", "KL");
		assembly.put("PARLIAMENT_CODE", "P1");
		assembly.put("ASSEMBLY_CODE", "A1");
		assembly.put("ASSEMBLY_NAME", "ONE");
		// max_booth_count sets how many booths getBooth lists for this assembly.
		assembly.put("max_booth_count", 12);
		meta.insertValesToDatabase(assembly, "TBL_ASSEMBLY_IYC");

		ArrayList<KeyValuePairClass> booths = meta.getBooth("KL", "P1", "A1");
		// Twelve booths, numbered with four zero-padded digits from "0001" to "0012"; an assembly
		// with no row gives an empty list.
		assertEquals(12, booths.size());
		assertEquals("0001", booths.get(0).key);
		assertEquals("0012", booths.get(11).value);
		assertTrue(meta.getBooth("KL", "P1", "A2").isEmpty());
	}
}
