/*
 * Maps the app's model objects to and from local SQLite tables: feed streams, notifications,
 * source types, member contacts, per-member status rows in membership_user_data, uploaded
 * documents, and organisation, app, screen and field configuration. Every method goes through
 * query, insert and update helpers inherited from DatabaseAcessClass and holds no state of its
 * own, so all shared state lives in the database. A member is split across two tables: the contact
 * table, and membership_user_data, whose membership_user_id holds the contact's member contact id.
 * Writers that touch both tables look up the existing row, then update it by primary key or insert
 * a new one. Single-value readers walk the whole cursor, so when several rows match, the last
 * row's values are the ones kept.
 */
package com.gardelio.withinc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Inc_Feed_Notification;
import com.gardelio.withinc.model.Inc_Feed_Object;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.model.MemberFiledObject;
import com.gardelio.withinc.model.MemberUser_DataObject;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.Membership_OrganisationsObject;
import com.gardelio.withinc.model.SourceType_Object;
import com.gardelio.withinc.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/**
 * Adds no fields to DatabaseAcessClass, so each instance is only a set of table-specific reads and
 * writes over the inherited database access.
 */
public class MembershipDatabasseAccessClass extends DatabaseAcessClass {

	public MembershipDatabasseAccessClass(Context context, String Database_name, int version) {
		super(context, Database_name, version);
	}

	/**
	 * Appends one TBL_STREAMS row per feed item, in list order, and reports whether every
	 * attempted insert succeeded.
	 */
	public boolean insertToTimeStapTable(
			ArrayList<Inc_Feed_Object> allStreams) {
		// Starts at 0 rather than -1, so an empty list inserts nothing and still returns true.
		long temp = 0;
		// One ContentValues is reused for every item. Each pass puts the same eight keys, so the
		// previous item's values are overwritten before the next insert.
		ContentValues newTaskValue = new ContentValues();

		Inc_Feed_Object mInc_Feed_Object;
		int mSize = allStreams.size();
		for (int i = 0; i < mSize; i++) {
			mInc_Feed_Object = allStreams.get(i);

			newTaskValue.put("TIME_STAMP", mInc_Feed_Object.mTimeStamp);
			newTaskValue.put("PHOTO_URL", mInc_Feed_Object.mPhotoUrl);
			newTaskValue.put("TITLE", mInc_Feed_Object.mTitle);
			newTaskValue.put("DESCRIPTION", mInc_Feed_Object.mDescription);
			newTaskValue.put("COMMENTS_COUNT", mInc_Feed_Object.mCommentsCount);
			newTaskValue.put("COMMENTS", mInc_Feed_Object.mComments);
			newTaskValue.put("SOURCE", mInc_Feed_Object.mSource);
			newTaskValue.put("SOURCE_ID", mInc_Feed_Object.mSource_id);

			temp = insertValesToDatabase(newTaskValue, "TBL_STREAMS");
			// Stops at the first failed insert. Rows written before it stay in the table and later
			// items are skipped. For example, with 5 items where the third insert returns -1, two
			// rows are stored and the method returns false.
			if (temp == -1) {
				break;
			}
		}
		return temp != -1;
	}

	/**
	 * Writes one notification row and returns false only when the inherited insert reports -1.
	 */
	public boolean insertNotifications(String mTitle, String mBody,
			String mIcon, String mTimeStamp) {

		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put(DatabaseTableModel.TBL_TITLE, mTitle);
		newTaskValue.put(DatabaseTableModel.TBL_DESCRIPTION, mBody);
		newTaskValue.put(DatabaseTableModel.TBL_IMAGE, mIcon);
		newTaskValue.put(DatabaseTableModel.TBL_TIMESTAMP, mTimeStamp);
		// Every new notification starts with status "0". getNotification does not read this column
		// back.
		newTaskValue.put(DatabaseTableModel.TBL_STATUS, "0");

		long temp = insertValesToDatabase(newTaskValue, DatabaseTableModel.TBL_NOTIFICATIONS);

		return temp != -1;

	}

	/**
	 * Reads a member's name, state code, email, mobile and barcode from any table the caller
	 * names, matching mMemberID against ColumeName. The table must carry the contact column names
	 * used below.
	 */
	public Member_Object GetParticularParticipantValue(String mTableName,
			String ColumeName, String mMemberID) {

		Member_Object cons = new Member_Object();
		Cursor c = searchForID(mTableName, mMemberID, ColumeName);
		if (c != null) {
			// The result of this first moveToFirst is discarded. The moveToFirst in the following
			// if decides whether any row exists; the same pair appears in most readers here.
			c.moveToFirst();
			if (c.moveToFirst()) {
				// Each matching row overwrites the same object, so with several matches the last
				// row's values are returned.
				do {
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				} while (c.moveToNext());
			}
			// The cursor is closed whether or not a row was found. An empty result therefore
			// returns a Member_Object with its fields unset, not null.
			c.close();
		}else{
			// Null is returned only when the lookup itself gives no cursor.
			cons = null;
		}
		return cons;
	}

	/**
	 * Builds a member from the first row of the contact table, then fills its four status fields
	 * from the first row of membership_user_data.
	 */
	public Member_Object GetFirstMemberDetails() {
		Member_Object cons = new Member_Object();

		Cursor c = SelectAllValuesfromTable(DatabaseTableModel.TBL_MEMBER_CONTACT);
		if (c != null) {
			c.moveToFirst();
			// There is no loop here, so only the first contact row is read even when the table
			// holds more.
			if (c.moveToFirst()) {
				cons.MEMBER_CONTACT_ID = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
				cons.BARCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				cons.FIRST_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
				cons.LAST_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
				cons.STATE_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
				cons.EMAIL = c.getString(c
						.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
				cons.MOBILE1 = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
				cons.BARCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				cons.ADDRESS = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
				cons.PINCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
				cons.SEX_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
				cons.DOB = c.getString(c
						.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
				cons.ASSEMBLY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
				cons.BOOTH_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
				cons.WARD_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
				cons.MANDALAM_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
				cons.CATEGORY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
				cons.PARLIAMENT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
				cons.DISTRICT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
				cons.COLLEGE_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
				cons.ORGANIZATION_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
				cons.CITY = c.getString(c
						.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));

				cons.PANCHAYAT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));
				cons.CATEGORY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
				cons.CASTE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));
				cons.VOTER_ID = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));

				cons.PANCHAYT_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
				cons.BLOCK_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));

				cons.PHOTO_LINK = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
				c.close();
			}
			// This second query does not filter by the contact's id. The statuses come from
			// whichever membership_user_data row comes first, and the query runs even when the
			// contact table had no rows.
			Cursor cur = SelectAllValuesfromTable("membership_user_data");
			if (cur != null) {
				cur.moveToFirst();
				if (cur.moveToFirst()) {
					cons.EDIT_STATUS = cur
							.getString(cur
									.getColumnIndex("edit_status"));
					cons.SYNC_STATUS = cur
							.getString(cur
									.getColumnIndex("syc_status"));
					cons.PAYMENT_STATUS = cur
							.getString(cur
									.getColumnIndex("payment_status"));
					cons.VERIFICATION_STATUS = cur
							.getString(cur
									.getColumnIndex("verification_status"));
					cur.close();
				}
			}
		} else {
			// Null is returned only when the contact cursor is null, and in that case
			// membership_user_data is not read.
			cons = null;
		}

		return cons;
	}

	/**
	 * Returns every notification, newest timestamp first, as title, body, icon and timestamp.
	 */
	public ArrayList<Inc_Feed_Notification> getNotification() {
		ArrayList<Inc_Feed_Notification> array = new ArrayList<Inc_Feed_Notification>();

		Cursor c = getAllDataInSorted(DatabaseTableModel.TBL_NOTIFICATIONS,
				DatabaseTableModel.TBL_TIMESTAMP, "DESC");

		// A null cursor gives a null list. A table with no rows gives an empty list, so callers
		// must handle both.
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Inc_Feed_Notification cons = new Inc_Feed_Notification();

					cons.mTimeStamp = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_TIMESTAMP));
					cons.mBody = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_DESCRIPTION));
					cons.mTitle = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_TITLE));
					cons.mIcon = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_IMAGE));

					array.add(cons);

				} while (c.moveToNext());
				c.close();
			}
		} else {
			array = null;
		}

		return array;
	}

	/**
	 * Reads TBL_STREAMS back into feed objects sorted by TIME_STAMP descending, with the same
	 * column names insertToTimeStapTable writes.
	 */
	public ArrayList<Inc_Feed_Object> getAllfeeds() {
		ArrayList<Inc_Feed_Object> array = new ArrayList<Inc_Feed_Object>();

		// Comment count and comments are read as strings, whatever type they were stored with.
		Cursor c = getAllDataInSorted("TBL_STREAMS", "TIME_STAMP", "DESC");

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Inc_Feed_Object cons = new Inc_Feed_Object();

					cons.mTimeStamp = c.getString(c.getColumnIndex("TIME_STAMP"));
					cons.mPhotoUrl = c.getString(c.getColumnIndex("PHOTO_URL"));
					cons.mTitle = c.getString(c.getColumnIndex("TITLE"));
					cons.mDescription = c.getString(c.getColumnIndex("DESCRIPTION"));
					cons.mCommentsCount = c.getString(c.getColumnIndex("COMMENTS_COUNT"));
					cons.mSource = c.getString(c.getColumnIndex("SOURCE"));
					cons.mComments = c.getString(c.getColumnIndex("COMMENTS"));
					cons.mSource_id = c.getString(c.getColumnIndex("SOURCE_ID"));

					array.add(cons);

				} while (c.moveToNext());
				c.close();
			}
		} else {
			array = null;
		}

		return array;
	}

	/**
	 * Returns the TIME_STAMP of the first row for the given SOURCE in descending TIME_STAMP order,
	 * or null when the source has no rows or the query gives no cursor.
	 */
	public String GetLatestTimeStampFromSource(String mSource) {

		// Every matching row's timestamp is collected, but only element 0 is ever used.
		ArrayList<Inc_Feed_Object> array = new ArrayList<Inc_Feed_Object>();

		Cursor c = getAllDataInSortedFromSource("TBL_STREAMS", "SOURCE",
				mSource, "TIME_STAMP", "DESC");
		String mTimeStamp = null;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Inc_Feed_Object cons = new Inc_Feed_Object();

					cons.mTimeStamp = c.getString(c.getColumnIndex("TIME_STAMP"));

					array.add(cons);

				} while (c.moveToNext());
				c.close();
			}
			// Rows are sorted newest first
			if (!array.isEmpty()) {
				mTimeStamp = array.get(0).mTimeStamp;
			}
		}

		return mTimeStamp;

	}
	
	/**
	 * Builds one display string of the document names a user has uploaded by joining
	 * membership_users_docs to membership_docs by hand, one lookup per document.
	 */
	public String GetUploadedDOCSForID(String mUserID) {

		String mAllUserDocs = "";
		
		Cursor c;
		String mDocName;
		ArrayList<String> arrayList = new ArrayList<String>();
		// Each returned row holds a membership_doc_id that is resolved to a name below.
		c = searchForID("membership_users_docs", mUserID, "membership_users_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					String mdocID = c.getString(c.getColumnIndex("membership_doc_id"));
					Cursor cp = null;
					 // The name is reset on every row, so a failed lookup yields an empty name
					 // instead of the previous document's name.
					 mDocName = "";
					try {
						
						 // A thrown lookup is logged, and cp then stays null, so the name stays
						 // empty.
						 cp = searchForID("membership_docs", mdocID, "id");
					} catch (Exception e) {
						Log.e("error", e.toString());
					}

					if (cp != null) {
						cp.moveToFirst();
						try {
							// When the membership_docs cursor has no row, getString throws and the
							// empty catch keeps the empty name.
							mDocName = cp.getString(cp.getColumnIndex("document_name"));
						} catch (Exception e) {
						}
						cp.close();
					}
					// Each document adds two spaces, its name and a comma. Documents named A then
					// B give "  A,  B,", a document with no name found adds "  ,", and a user with
					// no documents gets "".
					mAllUserDocs = mAllUserDocs + "  " + mDocName+",";
				} while (c.moveToNext());

				c.close();
			}
		}

		return mAllUserDocs;

	}
	
	
	/**
	 * Any exception from the inherited check is swallowed and reported as false, so false means
	 * either no rows or a failed check.
	 */
	public boolean isDataExistInMemberTable(){
		boolean exists = false;
		try {

			exists = isDataExistInTable(DatabaseTableModel.TBL_MEMBER_CONTACT);
		} catch (Exception e) {
		}
		return exists;
	}
	/**
	 * Same rule as isDataExistInMemberTable, applied to TBL_STREAMS.
	 */
	public boolean isDataExistInFeedsTable(){
		boolean exists = false;
		try {

			exists = isDataExistInTable("TBL_STREAMS");
		} catch (Exception e) {
		}
		return exists;
	}
	
	/**
	 * Removes the TBL_STREAMS rows whose SOURCE column holds the given value, passing it as the
	 * single argument of the inherited delete.
	 */
	public void DeleteAllFeedsOfSource(String mColumValue) {
		deleteEntry("TBL_STREAMS","SOURCE",new String[]{mColumValue} );
	}
	
	public void DeleteAllValuesFromTableNew(String TableName) {
		deleteTableValues(TableName);
	}

	/**
	 * Lists the source types. The stored column SOURCE_NAM fills the SOURCE_NAME field, and SL_NO
	 * and IS_REGISTERED are read as ints.
	 */
	public ArrayList<SourceType_Object> getSourceType() {
		Cursor c = getCursor("TBL_SOURCE_TYPE",
				DatabaseTableModel.TBL_SOURCE_TYPE_COLUMN);

		ArrayList<SourceType_Object> asrray = new ArrayList<SourceType_Object>();
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					SourceType_Object cons = new SourceType_Object();

					cons.SL_NO = c.getInt(c.getColumnIndex("SL_NO"));
					cons.SOURCE_TYPE = c.getString(c.getColumnIndex("SOURCE_TYPE"));
					cons.SOURCE_NAME = c.getString(c.getColumnIndex("SOURCE_NAM"));
					cons.IS_REGISTERED = c.getInt(c.getColumnIndex("IS_REGISTERED"));
					asrray.add(cons);

				} while (c.moveToNext());
				c.close();
			}
		} else {
			// A null cursor gives null. An empty table gives an empty list.
			asrray = null;
		}

		return asrray;

	}

	/**
	 * Synchronized on this instance, like the other status writers below. All four columns, SL_NO
	 * included, go to the inherited insert-or-update, so that helper decides whether an existing
	 * row is replaced.
	 */
	public synchronized boolean updateSourceType(SourceType_Object object) {
		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put("SL_NO", object.SL_NO);
		newTaskValue.put("SOURCE_TYPE", object.SOURCE_TYPE);
		newTaskValue.put("SOURCE_NAM", object.SOURCE_NAME);
		newTaskValue.put("IS_REGISTERED", object.IS_REGISTERED);
		long temp = insertOrUpdateValesToDatabase(newTaskValue, "TBL_SOURCE_TYPE");
		return temp != -1;
	}

	/**
	 * Sets the barcode on the contact row for mTempId, stamps its created-on column with the
	 * current time, then marks that member's membership_user_data row as synced and copies the
	 * barcode there.
	 */
	public synchronized boolean updateBarcode(String mTempId, String mBarcode) {
		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE,
				mBarcode);
		// getTimeInMillis is milliseconds since the epoch, so the GMT zone does not change the
		// stored number. It is stored as a decimal string.
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON,
				String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT"))
						.getTimeInMillis()));
		long temp = -1;

		// The same primaryKey variable is reused for both tables. Each lookup sets it again before
		// its update.
		int primaryKey = -1;

		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mTempId,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					// When several contacts share the id, the last row's ID is the one updated.
					primaryKey = c.getInt(c.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();

				// The result of this contact update is discarded. The method's return value
				// depends only on the membership_user_data update.
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID", "" + primaryKey, null);
			}
		}

		// membership_user_id is written with the same value it is looked up by, so the link
		// between the two tables is kept.
		ContentValues newTaskValue2 = new ContentValues();
		newTaskValue2.put("syc_status", Constants.SYNC_STATUS_COMPLETE);
		newTaskValue2.put("member_bacode",
				mBarcode);
		newTaskValue2.put("membership_user_id", mTempId);
		

		c = searchForID("membership_user_data", mTempId,
				"membership_user_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					primaryKey = c.getInt(c.getColumnIndex("id"));
				} while (c.moveToNext());
				c.close();

				temp = updateValueAtPerticularPosition(
						"membership_user_data", newTaskValue2,
						"id", "" + primaryKey, null);
			}
		}
		// True only when a membership_user_data row was found and its update did not return -1. A
		// member with no user-data row returns false even if the contact was updated.
		return temp != -1;
	}

	/**
	 * Despite the name, this writes edit_status as Constants.EDIT_STATUS_NILL, not syc_status, on
	 * the membership_user_data row of mTempId. It returns false when no row is found.
	 */
	public synchronized boolean updateSYNCStatusNull(String mTempId) {
		int primaryKey = -1;
		long temp = -1;

		ContentValues newTaskValue2 = new ContentValues();
		newTaskValue2.put("edit_status", Constants.EDIT_STATUS_NILL);
		newTaskValue2.put("membership_user_id", mTempId);
		

		Cursor c = searchForID("membership_user_data",
				mTempId, "membership_user_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					// The last matching row's id wins, so only that row is updated.
					primaryKey = c.getInt(c.getColumnIndex("id"));
				} while (c.moveToNext());
				c.close();

				temp = updateValueAtPerticularPosition(
						"membership_user_data", newTaskValue2,
						"id", "" + primaryKey, null);
			}
		}
		return temp != -1;
	}

	/**
	 * Upserts a member's basic details (id, names, mobile, address, pincode, email, city) into the
	 * contact table, then upserts the member's status, payment and barcode values into
	 * membership_user_data.
	 */
	public boolean putDataToTBLMemberContactBasicData(
			Member_Object mMember_Object) {

		long temp = -1;
		ContentValues newTaskValueForMemCont = new ContentValues();
		ContentValues newTaskValueForMemUser = new ContentValues();

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID,
				mMember_Object.MEMBER_CONTACT_ID);
		newTaskValueForMemCont
				.put(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME,
						mMember_Object.FIRST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME,
				mMember_Object.LAST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1,
				mMember_Object.MOBILE1);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS,
				mMember_Object.ADDRESS);

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE,
				mMember_Object.PINCODE);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL,
				mMember_Object.EMAIL);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY,
				mMember_Object.CITY);

		int primaryKey = -1;

		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMember_Object.MEMBER_CONTACT_ID,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					primaryKey = c.getInt(c.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				// On the update path the result is not stored, so temp stays -1.
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT,
						newTaskValueForMemCont, "ID", "" + primaryKey, null);
			} else {
				c.close();
				// Only this insert sets temp, and it decides the method's return value.
				temp = insertValesToDatabase(newTaskValueForMemCont,
						DatabaseTableModel.TBL_MEMBER_CONTACT);
			}
		}

		// membership_user_id receives the member contact id, which is the key the readers use to
		// join the two tables.
		newTaskValueForMemUser
				.put("membership_user_id",
						mMember_Object.MEMBER_CONTACT_ID);

		newTaskValueForMemUser
				.put("membership_org_id", mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemUser
				.put("edit_status",
						mMember_Object.EDIT_STATUS);
		newTaskValueForMemUser
				.put("syc_status",
						mMember_Object.SYNC_STATUS);
		newTaskValueForMemUser
				.put("verification_status",
						mMember_Object.VERIFICATION_STATUS);
		newTaskValueForMemUser
				.put("payment_status",
						mMember_Object.PAYMENT_STATUS);
		newTaskValueForMemUser.put("amount", mMember_Object.AMOUNT);
		newTaskValueForMemUser.put("member_bacode", mMember_Object.BARCODE);
		
		
		
		newTaskValueForMemUser.put("payment_transation_id", mMember_Object.PAYMENT_TRANCTION);
		newTaskValueForMemUser.put("payment_timestamp", mMember_Object.PAYMENT_ON);
		
		// The user-data upsert runs after the contact write. Its outcome never affects the return
		// value.
		c = searchForID("membership_user_data",
				mMember_Object.MEMBER_CONTACT_ID,
				"membership_user_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					primaryKey = c.getInt(c.getColumnIndex("id"));
				} while (c.moveToNext());
				c.close();
				updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValueForMemUser, "id", "" + primaryKey, null);
			} else {
				c.close();
				insertValesToDatabase(newTaskValueForMemUser,
						"membership_user_data");
			}
		}
		// True only when a new contact row was inserted successfully. For an existing member both
		// tables may be updated and the method still returns false.
		return temp != -1;
	}

	/**
	 * Full version of putDataToTBLMemberContactBasicData. It writes every contact column,
	 * including barcode, dates, codes and photo link, with the same lookup-then-update-or-insert
	 * steps and the same return rule.
	 */
	public boolean putDataToTBLMemberContact(Member_Object mMember_Object) {

		long temp = -1;
		ContentValues newTaskValueForMemCont = new ContentValues();
		ContentValues newTaskValueForMemUser = new ContentValues();

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID,
				mMember_Object.MEMBER_CONTACT_ID);
		// The barcode is stored in the contact table here, and again as member_bacode in
		// membership_user_data below.
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE,
				mMember_Object.BARCODE);
		newTaskValueForMemCont
				.put(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME,
						mMember_Object.FIRST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME,
				mMember_Object.LAST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1,
				mMember_Object.MOBILE1);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS,
				mMember_Object.ADDRESS);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE,
				mMember_Object.PINCODE);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB,
				mMember_Object.DOB);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL,
				mMember_Object.EMAIL);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE,
				mMember_Object.STATE_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE,
				mMember_Object.ASSEMBLY_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE,
				mMember_Object.PARLIAMENT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE,
				mMember_Object.COLLEGE_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE,
				mMember_Object.DISTRICT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE,
				mMember_Object.BOOTH_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE,
				mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE,
				mMember_Object.CATEGORY_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE,
				mMember_Object.SEX_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE,
				mMember_Object.PANCHAYAT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON,
				mMember_Object.CREATED_ON);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON,
				mMember_Object.MODIFIED_ON);

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BPL_STATUS,
				mMember_Object.BPL_STATUS);

		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY,
				mMember_Object.CITY);

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID,
				mMember_Object.VOTER_ID);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE,
				mMember_Object.CASTE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME,
				mMember_Object.PANCHAYT_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK,
				mMember_Object.BLOCK_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS,
				mMember_Object.MEMBER_STATUS);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK,
				mMember_Object.PHOTO_LINK);
		int primaryKey = -1;

		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMember_Object.MEMBER_CONTACT_ID,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					primaryKey = c.getInt(c.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				// As in the basic version, the update result is dropped, so an existing member
				// makes this method return false.
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT,
						newTaskValueForMemCont, "ID", "" + primaryKey, null);
			} else {
				c.close();
				// A failed insert returns -1, and the method then returns false.
				temp = insertValesToDatabase(newTaskValueForMemCont,
						DatabaseTableModel.TBL_MEMBER_CONTACT);
			}
		}

		newTaskValueForMemUser
				.put("membership_user_id",
						mMember_Object.MEMBER_CONTACT_ID);

		newTaskValueForMemUser
				.put("membership_org_id", mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemUser
				.put("edit_status",
						mMember_Object.EDIT_STATUS);
		newTaskValueForMemUser
				.put("syc_status",
						mMember_Object.SYNC_STATUS);
		newTaskValueForMemUser
				.put("verification_status",
						mMember_Object.VERIFICATION_STATUS);
		newTaskValueForMemUser
				.put("payment_status",
						mMember_Object.PAYMENT_STATUS);
		newTaskValueForMemUser.put("amount", mMember_Object.AMOUNT);
		newTaskValueForMemUser.put("member_bacode", mMember_Object.BARCODE);
		
		
		newTaskValueForMemUser.put("payment_transation_id", mMember_Object.PAYMENT_TRANCTION);
		newTaskValueForMemUser.put("payment_timestamp", mMember_Object.PAYMENT_ON);

		
		// Keyed on membership_user_id, the same column GetParticularReferalValue and
		// getSpecificPaymentMember read by.
		c = searchForID("membership_user_data",
				mMember_Object.MEMBER_CONTACT_ID,
				"membership_user_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					primaryKey = c.getInt(c.getColumnIndex("id"));
				} while (c.moveToNext());
				c.close();
				updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValueForMemUser, "id", "" + primaryKey, null);
			} else {
				c.close();
				insertValesToDatabase(newTaskValueForMemUser,
						"membership_user_data");
			}
		}
		// The result reflects only the contact insert, never the user-data write.
		return temp != -1;
	}

	/**
	 * Loads every contact column of one member, then overlays the four status fields from that
	 * member's membership_user_data row.
	 */
	public Member_Object GetParticularReferalValue(String mMemberID) {
		Member_Object cons = new Member_Object();

		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMemberID,DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				// With duplicate contact ids, the last row's values remain.
				do {
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
					cons.ADDRESS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
					cons.PINCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					cons.SEX_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
					cons.DOB = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
					cons.ASSEMBLY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
					cons.BOOTH_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
					cons.WARD_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
					cons.MANDALAM_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.RELATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATION_CODE));
					cons.RELATIVE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATIVE_NAME));
					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));
					cons.PARLIAMENT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
					cons.DISTRICT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
					cons.COLLEGE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
					cons.ORGANIZATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
					cons.CITY = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));
					cons.MOBILE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE2));
					cons.MIDDLE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MIDDLE_NAME));

					cons.LANDLINE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE1));
					cons.LANDLINE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE2));

					cons.PANCHAYAT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.BPL_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BPL_STATUS));
					cons.CREATED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON));
					cons.MODIFIED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON));

					cons.CASTE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));

					cons.VOTER_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));

					cons.PANCHAYT_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
					cons.BLOCK_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));
					
					cons.MEMBER_CONTACT_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
					
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					

				} while (c.moveToNext());
			}
			// The contact cursor is closed even when it held no rows. An unknown id then yields an
			// empty object, not null.
			c.close();
			
			// The status lookup runs only when the contact cursor was non-null, and uses the same
			// id as the contact lookup.
			c = searchForID("membership_user_data",
					mMemberID,"membership_user_id");
			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						// Several user-data rows for one member overwrite each other, so the last
						// one's statuses remain.
						cons.EDIT_STATUS = c.getString(c.getColumnIndex("edit_status"));
						cons.SYNC_STATUS = c.getString(c.getColumnIndex("syc_status"));
						cons.PAYMENT_STATUS = c.getString(c.getColumnIndex("payment_status"));
						cons.VERIFICATION_STATUS = c.getString(c.getColumnIndex("verification_status"));
						
					} while (c.moveToNext());
				}
				c.close();
			}
			
		} else {
			// Null is returned only when the contact lookup gives no cursor.
			cons = null;

		}
		return cons;

	}

	/**
	 * Loads every contact, then copies the status fields of each membership_user_data row onto the
	 * contact with the same member id. A user-data row with no such contact is skipped.
	 */
	public ArrayList<Member_Object> GetAllRefererContent() {

		Cursor c = null;
		ArrayList<Member_Object> array = new ArrayList<Member_Object>();
		try {

			// A thrown query is logged and c stays null, so the method returns an empty list.
			c = getCursor(DatabaseTableModel.TBL_MEMBER_CONTACT,
					DatabaseTableModel.TBL_MEMBER_CONTACT_COLUMN);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Member_Object cons = new Member_Object();

					cons.MEMBER_CONTACT_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
					cons.ADDRESS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
					cons.PINCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					cons.SEX_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
					cons.DOB = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
					cons.ASSEMBLY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
					cons.BOOTH_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
					cons.WARD_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
					cons.MANDALAM_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.RELATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATION_CODE));
					cons.RELATIVE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATIVE_NAME));
					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));
					cons.PARLIAMENT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
					cons.DISTRICT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
					cons.COLLEGE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
					cons.ORGANIZATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
					cons.CITY = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));
					cons.MOBILE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE2));
					cons.MIDDLE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MIDDLE_NAME));

					cons.LANDLINE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE1));
					cons.LANDLINE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE2));

					cons.PANCHAYAT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));

					cons.CREATED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON));
					cons.MODIFIED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON));
					cons.VOTER_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
					cons.CASTE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));
					cons.PANCHAYT_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
					cons.BLOCK_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));
					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));

					// Contacts are added in cursor order. The status pass below relies on this
					// list as its lookup table.
					array.add(cons);

				} while (c.moveToNext());
				c.close();
			}
			
			
			try {

				// The same variable c is reused for the user-data cursor after the contact cursor
				// is closed.
				c = getCursor("membership_user_data",
						DatabaseTableModel.TBL_MEMBERSHIP_USER_DATA_COLUMN);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
			
			// User data rows are matched to the contacts by member id
			int i=0;
			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						// The search restarts from index 0 for each user-data row, so the join
						// costs one scan of the list per row.
						i = 0;
						// Linear search on id. With contact ids [7, 9] and a user-data row for 9,
						// i stops at 1. A row for 5 runs i up to 2, which equals the list size.
						while (i < array.size() && !String.valueOf(array.get(i).MEMBER_CONTACT_ID)
								.equals(c.getString(c.getColumnIndex("membership_user_id")))) {
							i++;
						}
						if (i == array.size()) {
							// Inside a do-while, continue jumps to the while condition, so
							// c.moveToNext() still runs and the unmatched row is skipped without
							// stopping the loop.
							continue;
						}
						// When two user-data rows name the same member, the later row's values
						// overwrite the earlier one's.
						array.get(i).EDIT_STATUS = c.getString(c.getColumnIndex("edit_status"));
						array.get(i).SYNC_STATUS = c.getString(c.getColumnIndex("syc_status"));
						array.get(i).VERIFICATION_STATUS = c.getString(c.getColumnIndex("verification_status"));
						array.get(i).PAYMENT_STATUS = c.getString(c.getColumnIndex("payment_status"));
						array.get(i).AMOUNT = c.getString(c.getColumnIndex("amount"));

					} while (c.moveToNext());
					c.close();
				}
			}
			
		}

		return array;
	}

	/**
	 * Returns members whose membership_user_data syc_status equals Constants.SYNC_STATUS_NILL. It
	 * first collects their ids, then loads each one's contact details and statuses.
	 */
	public ArrayList<Member_Object> GetAllRefererContentWithSyncStatusNill() {

		ArrayList<String> arrayId = new ArrayList<String>();
		String temp = null;
		Cursor c = null;
		try {
			// A thrown lookup is logged and leaves c null, so no ids are collected and an empty
			// list is returned.
			c = searchForID("membership_user_data",
					Constants.SYNC_STATUS_NILL,
					"syc_status");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					temp = c.getString(c
							.getColumnIndex("membership_user_id"));
					// Ids are kept in cursor order, and the result list follows that order, minus
					// ids with no contact row.
					arrayId.add(temp);

				} while (c.moveToNext());
				c.close();
			}
		}

		ArrayList<Member_Object> array = new ArrayList<Member_Object>();
		int mSize = arrayId.size();
		
		// index is where the contact of this id lands in the list. When the id has no contact row
		// the list does not grow, index stays past its end and the id's statuses are skipped.
		int index = 0;
		for (int i = 0; i < mSize; i++) {
			index = array.size();

			try {
				// One contact lookup per collected id. With n unsynced members this makes 2n
				// further queries.
				c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
						arrayId.get(i),
						DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}

			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						// Only a subset of contact fields is copied: id, names, voter id, email,
						// mobile, barcode, state, assembly, parliament, booth, block, district and
						// ward-panchayat name.
						Member_Object cons = new Member_Object();

						cons.MEMBER_CONTACT_ID = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
						cons.FIRST_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
						cons.VOTER_ID = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
						cons.LAST_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
						cons.EMAIL = c.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
						cons.MOBILE1 = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
						cons.BARCODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
						cons.STATE_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
						cons.ASSEMBLY_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));

						cons.PARLIAMENT_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));

						cons.BOOTH_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));

						cons.BLOCK_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));

						cons.DISTRICT_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
						cons.PANCHAYT_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));

						array.add(cons);

					} while (c.moveToNext());
					c.close();
				}
				
				try {
					// The user-data lookup happens only inside the branch for a non-null contact
					// cursor.
					c = searchForID("membership_user_data",
							arrayId.get(i),
							"membership_user_id");
				} catch (Exception e) {
					Log.e("error", e.toString());
				}

				if (c != null) {
					c.moveToFirst();
					// The size check skips ids with no contact. For ids [A, B] where only A has a
					// contact, B's pass starts with index 1 while the list size is also 1, so B's
					// statuses are not applied.
					if (c.moveToFirst() && index < array.size()) {
						do {
							// Several contact rows for one id would all be added, but only the
							// first of them, at index, receives the statuses. With several
							// user-data rows, the last row wins.
							array.get(index).EDIT_STATUS = c.getString(c.getColumnIndex("edit_status"));
							array.get(index).SYNC_STATUS = c.getString(c.getColumnIndex("syc_status"));
							// MODIFIED_ON comes from membership_user_data here, while the other
							// readers take it from the contact table.
							array.get(index).MODIFIED_ON = c.getString(c.getColumnIndex("modified_on"));
							array.get(index).VERIFICATION_STATUS = c.getString(c.getColumnIndex("verification_status"));
							array.get(index).PAYMENT_STATUS = c.getString(c.getColumnIndex("payment_status"));
							array.get(index).AMOUNT = c.getString(c.getColumnIndex("amount"));
						} while (c.moveToNext());
					}
					c.close();
				}
				
			}

		}

		return array;
	}

	/**
	 * Returns the id of the membership_app row whose app_name matches, or -1 when none does. With
	 * several matches, the last row's id is returned.
	 */
	public int getAppId(String app_name) {
		Cursor c;
		int app_id = -1;
		c = searchForID("membership_app", app_name, "app_name");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					app_id = c.getInt((c.getColumnIndex("id")));
				} while (c.moveToNext());

				c.close();
			}
		}

		return app_id;
	}

	/**
	 * Returns the screen ids mapped to an app, in cursor order, or null when there are none, so
	 * callers must handle null as well as a filled array.
	 */
	public int[] getMembershipAppScreenMaping(int appId) {
		Cursor c;
		int screen_id = 0;
		int[] result = null;
		c = searchForID("membership_app_screen_mapping", appId,
				"membership_app_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				// The array is sized from getCount before the loop, so every row fills one slot.
				// For 3 rows with screens 4, 2 and 9 the result is [4, 2, 9].
				result = new int[c.getCount()];
				int i = 0;
				do {
					screen_id = c
							.getInt(c.getColumnIndex("membership_screen_id"));
					result[i++] = screen_id;
				} while (c.moveToNext());

				c.close();
			}
		}

		return result;
	}

	/**
	 * Same shape as getMembershipAppScreenMaping, over membership_app_org_mapping: organisation
	 * ids for an app, or null when none.
	 */
	public int[] getMembershipAppOrganisationMapping(int appId) {
		Cursor c;
		int org_id = 0;
		int[] result = null;
		c = searchForID("membership_app_org_mapping", appId,
				"membership_app_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				result = new int[c.getCount()];
				int i = 0;
				do {
					org_id = c.getInt(c.getColumnIndex("membership_org_id"));
					result[i++] = org_id;
				} while (c.moveToNext());

				c.close();
			}
		}

		return result;
	}

	/**
	 * Maps each field id on one organisation's screen to its is_mandatory value. The map is empty,
	 * not null, when nothing matches.
	 */
	public HashMap<Integer, Integer> getScreenFieldMapping(int orgId,
			int screenId ) {
		Cursor c;
		int field_id = 0;
		// Field id -> is_mandatory, kept in query order
		HashMap<Integer,Integer> mHashMap = new LinkedHashMap<Integer,Integer>(); 
		// Filters on two columns, each value passed before its column name.
		c = searchForID("membership_screen_field_mapping", orgId,
				"membership_org_id", screenId, "membership_screen_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					field_id = c.getInt(c.getColumnIndex("membership_field_id"));
					// A repeated field id keeps its first position in the LinkedHashMap but takes
					// the later row's is_mandatory value.
					mHashMap.put(field_id, c.getInt(c.getColumnIndex("is_mandatory")));
				} while (c.moveToNext());

				c.close();
			}
		}

		return mHashMap;
	}

	/**
	 * Returns the name, label, type and format of one membership field, or null when no row has
	 * that id.
	 */
	public MemberFiledObject fetchMembershipFields(int id) {
		Cursor c;
		MemberFiledObject myObj = null;
		c = searchForID("membership_fields", id, "id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					myObj = new MemberFiledObject();
					// The id is copied from the argument, not read from the row.
					myObj.id = id;
					myObj.fieldName = c
							.getString(c.getColumnIndex("field_name"));
					myObj.fieldLabel = c.getString((c
							.getColumnIndex("field_label")));
					myObj.fieldType = c.getString((c
							.getColumnIndex("field_type")));
					myObj.fieldFormat = c.getString((c
							.getColumnIndex("field_format")));
				} while (c.moveToNext());

				c.close();
			}
		}

		return myObj;
	}

	/**
	 * Lists every document name in cursor order. A failed query or an empty table both give an
	 * empty list, never null.
	 */
	public ArrayList<String> getDocs() {
		Cursor c = null;
		ArrayList<String> mDocsArray = new ArrayList<String>();

		try {

			c = getCursor("membership_docs",
					DatabaseTableModel.TBL_MEMBERSHIP_DOCS_COLUMN);

		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					mDocsArray.add(c.getString(c.getColumnIndex("document_name")));

				} while (c.moveToNext());
			}
			// Closed outside the row check, so an empty cursor is closed here too.
			c.close();
		}

		return mDocsArray;

	}

	/**
	 * Returns the organisation's decleration text, or null when no organisation has that id.
	 */
	public String GetDecleration(int mOrganizationID) {

		Cursor c;
		String myObj = null;

		c = searchForID("membership_organisations", mOrganizationID, "id");

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					myObj = c.getString(c.getColumnIndex("decleration"));

				} while (c.moveToNext());

				c.close();
			}
		}

		return myObj;
	}

	/**
	 * Same lookup as GetDecleration, reading member_decleration instead.
	 */
	public String GetDeclerationMember(int mOrganizationID) {

		Cursor c;
		String myObj = null;

		c = searchForID("membership_organisations", mOrganizationID, "id");

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					myObj = c.getString(c
							.getColumnIndex("member_decleration"));

				} while (c.moveToNext());

				c.close();
			}
		}

		return myObj;
	}

	/**
	 * Returns max_count as a string, so any numeric use needs parsing by the caller. Null when the
	 * organisation is not found.
	 */
	public String GetMaxRefferCount(int mOrganizationID) {

		Cursor c;
		String myObj = null;

		c = searchForID("membership_organisations", mOrganizationID, "id");

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					myObj = c.getString(c.getColumnIndex("max_count"));

				} while (c.moveToNext());

				c.close();
			}
		}

		return myObj;
	}

	/**
	 * Lists organisations as id and name pairs, with the id read as a string. A failed or empty
	 * query gives an empty list.
	 */
	public ArrayList<KeyValuePairClass> GetAllOrganizations() {

		Cursor c = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {

			c = getCursor("membership_organisations",
					DatabaseTableModel.TBL_MEMBERSHIP_ORGANISATIONS_COLUMN);

		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();

					cons.key = c.getString(c.getColumnIndex("id"));
					cons.value = c
							.getString(c.getColumnIndex("organisation_name"));

					array.add(cons);

				} while (c.moveToNext());
				c.close();
			}
		}

		return array;
	}

	/**
	 * Returns the cursor from the inherited getCountInTable unchanged and does not close it.
	 */
	public Cursor GetCursor(String Table) {

		return getCountInTable(Table);
	}

	/**
	 * Writes one membership_users_docs row under a caller-supplied primary key through the
	 * inherited insert-or-update, and returns whether it reported success.
	 */
	public boolean addUserDocs(String primarykey, String memberUserID,
			String memberUserDocID, String memberUserDocLink, int orgId) {
		boolean isSaved = false;
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("id", primarykey);
		newTaskValue.put("membership_users_id", memberUserID);
		newTaskValue.put("membership_doc_id", memberUserDocID);
		newTaskValue.put("doc_link", memberUserDocLink);
		// doc_sync_status is set to 0 only when a link is given. Without a link the column is left
		// out of the values.
		if (memberUserDocLink != null) {
			newTaskValue.put("doc_sync_status", 0);
		}

		newTaskValue.put("membership_org_id", orgId);

		long temp = insertOrUpdateValesToDatabase(newTaskValue,
				"membership_users_docs");
		// Only a -1 result counts as failure. Any other row id or count means the row was saved.
		if (temp == -1) {
			isSaved = false;
		} else {
			isSaved = true;
		}

		return isSaved;

	}

	/**
	 * Returns a user's documents for one organisation as id, document id and link. A null cursor
	 * gives null, while no matching rows gives an empty list.
	 */
	public ArrayList<DocumentObjectClass> getUserDocs(String memberUserID,
			int orgId) {
		Cursor c = null;
		ArrayList<DocumentObjectClass> docs = new ArrayList<DocumentObjectClass>();

		try {
			// The organisation id is turned into a string, and each value comes before its column
			// name.
			c = searchForID("membership_users_docs", memberUserID,
					"membership_users_id", "" + orgId, "membership_org_id");

		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					DocumentObjectClass doc1 = new DocumentObjectClass();
					doc1.id = c.getString(c.getColumnIndex("id"));
					// key holds the membership_doc_id, which getDocsList can resolve to a document
					// name.
					doc1.key = c.getString(c.getColumnIndex("membership_doc_id"));
					doc1.value = c.getString(c.getColumnIndex("doc_link"));

					docs.add(doc1);

				} while (c.moveToNext());
				c.close();
			}
		} else {
			docs = null;
		}

		return docs;
	}

	/**
	 * Lists the documents an organisation requires, each with its is_mandatory flag. The list is
	 * empty, never null, when nothing is mapped.
	 */
	public ArrayList<Membership_OrganisationsObject> GetOrganizationObject(
			int mOrganizationID) {

		Cursor c;
		ArrayList<Membership_OrganisationsObject> myObj = new ArrayList<Membership_OrganisationsObject>();

		c = searchForID("membership_org_doc_mapping", mOrganizationID,
				"membership_org_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {

					Membership_OrganisationsObject mTemp = new Membership_OrganisationsObject();
					mTemp.DocID = c.getString(c
							.getColumnIndex("membership_doc_id"));

					mTemp.isMandatery = c.getInt(c
							.getColumnIndex("is_mandatory"));
					myObj.add(mTemp);
				} while (c.moveToNext());

				c.close();

			}

		}
		return myObj;

	}

	/**
	 * Reads the same membership_docs table as getDocs, but returns id and name pairs so document
	 * ids from getUserDocs or GetOrganizationObject can be resolved.
	 */
	public ArrayList<KeyValuePairClass> getDocsList() {
		Cursor c = null;
		ArrayList<KeyValuePairClass> mDocsArray = new ArrayList<KeyValuePairClass>();

		try {

			c = getCursor("membership_docs",
					DatabaseTableModel.TBL_MEMBERSHIP_DOCS_COLUMN);

		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					KeyValuePairClass doc = new KeyValuePairClass();
					doc.key = c.getString(c.getColumnIndex("id"));
					doc.value = c.getString(c.getColumnIndex("document_name"));
					mDocsArray.add(doc);
				} while (c.moveToNext());
			}
			// Closed whether or not rows were returned.
			c.close();
		}
		return mDocsArray;
	}

	/**
	 * The table, key column and key value all come from the caller, and only last_sync_time is
	 * written. Any result other than -1 prints a line to standard output and returns true.
	 */
	public boolean UpdateBarLastSyncTimeForOrganization(String mSyncTime,
			String mTableName, String ColumID, String mOrganizationCode) {

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("last_sync_time", mSyncTime);

		long temp = updateValueAtPerticularPosition(mTableName, newTaskValue,
				ColumID, mOrganizationCode, null);
		if (temp == -1) {

			return false;
		} else {
			System.out
					.println("DataAddedTo Updated TBL_MEMBERSHIP_LAST_SYNC Sucess");
			return true;
		}

	}

	/**
	 * Reads back the last_sync_time that UpdateBarLastSyncTimeForOrganization writes, with the
	 * same three arguments. It returns null when no row matches, and the last row when several do.
	 */
	public String getLastSyncTimeForOrganization(String mTableName,
			String ColumID, String mOrganizationCode) {

		Cursor c;
		String app_synctime = null;

		c = searchForID(mTableName, mOrganizationCode, ColumID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					app_synctime = c.getString(c
							.getColumnIndex("last_sync_time"));

				} while (c.moveToNext());

				c.close();
			}
		}
		return app_synctime;
	}

	/**
	 * Returns the amount from the caller's table for a given organisation, category and gender, or
	 * null when no row matches. With several matches the last row's amount is returned.
	 */
	public String getPayment(String mTableName, String ColumID1,
			String mOrganizationCode, String ColumID2, String categrory,
			String ColumID3, String gender) {

		Cursor c;
		String mpayment = null;
		// The helper takes each value before its column name, so the argument order differs from
		// the method's own parameter order.
		c = searchForID(mTableName, mOrganizationCode, ColumID1, categrory,
				ColumID2, gender, ColumID3);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mpayment = c.getString(c.getColumnIndex("amount"));
				} while (c.moveToNext());
				c.close();
			}
		}
		return mpayment;
	}

	/**
	 * True when at least one row matches both the member id and the document number. The loop only
	 * sets the flag, so the number of matches does not matter.
	 */
	public boolean IstheUserBPL(String mTableName, String ColumID1,
			String mUsermemberID, String ColumID2, String mDoucumentNumber) {
		Cursor c;

		boolean mIsBPL = false;

		c = searchForID(mTableName, mUsermemberID, ColumID1, mDoucumentNumber,
				ColumID2);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mIsBPL = true;
				} while (c.moveToNext());
				c.close();
			}
		}
		return mIsBPL;
	}

	/**
	 * Reads the first row of searchFomTwoTablesDocs into a document object and ignores any later
	 * rows.
	 */
	public DocumentObjectClass GetDocumentObjecyForSYNCn(String mTableName) {
		Cursor c;
		
		// The object is created up front, so the method never returns null. With no row, its
		// fields stay unset.
		DocumentObjectClass mDocumentObjectClass = new DocumentObjectClass();

		c = searchFomTwoTablesDocs();
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				// temp_id and key both receive membership_users_id, while barcode comes from the
				// contact barcode column of the combined result.
				mDocumentObjectClass.temp_id = c.getString(c.getColumnIndex("membership_users_id"));
				mDocumentObjectClass.barcode = c.getString(c.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				mDocumentObjectClass.id = c.getString(c.getColumnIndex("id"));
				mDocumentObjectClass.key = c
						.getString(c
								.getColumnIndex("membership_users_id"));
				mDocumentObjectClass.value = c.getString(c
						.getColumnIndex("doc_link"));
				c.close();
			}
		}
		return mDocumentObjectClass;

	}

	/**
	 * Writes doc_sync_status on the membership_users_docs row with the given id. The status
	 * arrives as a string, while addUserDocs writes the integer 0.
	 */
	public synchronized boolean UpdateDocSyncstatus(String mUserDocID,
			String mStatus) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("doc_sync_status", mStatus);
		long temp;
		temp = updateValueAtPerticularPosition(
				"membership_users_docs", newTaskValue, "id", mUserDocID, null);
		return temp != -1;
	}

	/**
	 * Lists the membership_user_data rows whose payment_status is "0" and edit_status is "1", with
	 * amount, barcode and member id.
	 */
	public ArrayList<MemberUser_DataObject> getPaymentMemberList() {
		Cursor c = null;
		ArrayList<MemberUser_DataObject> mPaymentArray = new ArrayList<MemberUser_DataObject>();

		try {

			c = searchForID("membership_user_data",
					"0", "payment_status",
					"1", "edit_status");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					MemberUser_DataObject doc = new MemberUser_DataObject();
					doc.amount = c.getString(c.getColumnIndex("amount"));
					doc.member_bacode = c.getString(c
							.getColumnIndex("member_bacode"));
					doc.membership_user_id = c.getString(c
							.getColumnIndex("membership_user_id"));

					mPaymentArray.add(doc);
				} while (c.moveToNext());
			}
			// Closed in every non-null case, so a failed query or no match both return an empty
			// list.
			c.close();
		}
		return mPaymentArray;

	}

	/**
	 * Returns the payment details of one member. The object is never null; its fields stay unset
	 * when no row matches, and with several rows the last one's values remain.
	 */
	public MemberUser_DataObject getSpecificPaymentMember(String mMemberID) {
		Cursor c = null;
		MemberUser_DataObject mPayment = new MemberUser_DataObject();

		try {

			c = searchForID("membership_user_data",
					mMemberID, "membership_user_id");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mPayment.amount = c.getString(c.getColumnIndex("amount"));
					mPayment.member_bacode = c.getString(c
							.getColumnIndex("member_bacode"));
					mPayment.membership_user_id = c.getString(c
							.getColumnIndex("membership_user_id"));
					
					mPayment.payment_transation_id = c.getString(c
							.getColumnIndex("payment_transation_id"));
					mPayment.payment_status = c.getString(c
							.getColumnIndex("payment_status"));
					mPayment.payment_mode = c.getString(c
							.getColumnIndex("payment_mode"));
					mPayment.payment_timestamp = c.getString(c
							.getColumnIndex("payment_timestamp"));

				} while (c.moveToNext());
			}
			c.close();
		}
		return mPayment;
	}

	/**
	 * Sets payment_status to "1" and stores the payment mode, time and transaction id, matching on
	 * member_bacode rather than on the primary key. A row updated here no longer matches
	 * getPaymentMemberList's filter of payment_status "0".
	 */
	public synchronized boolean UpdatePaymentDocSyncstatus(String mBarcode,
			String payment_mode, String payment_timestamp, String payment_transation_id) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("payment_status", "1");
		newTaskValue.put("payment_mode", payment_mode);
		newTaskValue.put("payment_timestamp", payment_timestamp);
		newTaskValue.put("payment_transation_id", payment_transation_id);

		long temp = updateValueAtPerticularPosition("membership_user_data",
				newTaskValue, "member_bacode", mBarcode, null);
		return temp != -1;
	}

	/**
	 * Writes Constants.SYNC_STATUS_COMPLETE, the same value updateBarcode sets, but matches on
	 * member_bacode instead of membership_user_id.
	 */
	public synchronized boolean UpdateMemberSyncstatus(String mBarcode) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("syc_status", Constants.SYNC_STATUS_COMPLETE);

		long temp = updateValueAtPerticularPosition("membership_user_data",
				newTaskValue, "member_bacode", mBarcode, null);
		return temp != -1;
	}

	/**
	 * Writes a caller-chosen syc_status, matching on membership_user_id. That is the column
	 * GetAllRefererContentWithSyncStatusNill filters on when looking for unsynced members.
	 */
	public synchronized boolean UpdateMemberSyncstatusTemp(String mtempID,
			String mStatus) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("syc_status", mStatus);

		long temp = updateValueAtPerticularPosition("membership_user_data",
				newTaskValue, "membership_user_id", mtempID, null);
		return temp != -1;
	}

	/**
	 * Writes a caller-chosen edit_status, matching on membership_user_id. updateSYNCStatusNull
	 * sets the same column to Constants.EDIT_STATUS_NILL through the row's primary key.
	 */
	public synchronized boolean UpdateMemberEditStatus(String mTempID,
			String mStatus) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("edit_status", mStatus);

		long temp = updateValueAtPerticularPosition("membership_user_data",
				newTaskValue, "membership_user_id", mTempID, null);
		return temp != -1;
	}

}
