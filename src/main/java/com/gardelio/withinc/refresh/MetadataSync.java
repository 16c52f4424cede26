/*
 * Asks a server for metadata changes since a given sync time and applies them to the local
 * metadata database. StartMetADataSync stores the caller's callback and posts the request on the
 * shared Volley queue. A response is handed to a new UpdateMetadataToDatabase task, which parses
 * it off the main thread and then runs each item's UPDATE, INSERT or Delete. A request error and
 * the finished task both report one boolean through the stored callback, so StartMetADataSync must
 * run before either can report.
 */
package com.gardelio.withinc.refresh;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.model.MetaDataCompleteObject;
import com.gardelio.withinc.model.MetaDataSingleObject;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.MetaDataSyncCallBack;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataSync {
	MetaDataSyncCallBack mRecieverObject;
	private UpdateMetadataToDatabase mBackgroundtask;
	private boolean mStopThread = false;
	private CustomProgressDialogClass mProgressBar;
	
	
	/**
	 * Returns true when some network listed by the ConnectivityManager is connected and its type
	 * name is WIFI or MOBILE, ignoring case; a connected network of any other type does not count.
	 */
	private boolean haveNetworkConnection(Context con) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	
	
	/**
	 * Returns right after queuing the request; the result arrives later through the callback. The
	 * callback is stored first because both the error listener and onPostExecute read it from the
	 * field. The body is a JSON object with the keys L_MODIFIED and ST_CODE.
	 */
	public void StartMetADataSync(Context con, MetaDataSyncCallBack mReciever, String mLastSyncTime, String mStates) {
		this.mRecieverObject = mReciever;
		
		RequestQueue queue = MyVolley.getRequestQueue();
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("L_MODIFIED", mLastSyncTime);
		params.put("ST_CODE",mStates);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, Constants.METADATA, new JSONObject(
						params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A new task is built for each response because an AsyncTask instance can
						// run only once; this keeps parsing and database writes off the main
						// thread, where Volley delivers responses.
						mBackgroundtask = new MetadataSync.UpdateMetadataToDatabase(response);
						mBackgroundtask.execute();
					}
				}, new Response.ErrorListener() {
					// Any Volley failure, including a timeout once retries run out, reports false
					// and leaves the database untouched.
					@Override
					public void onErrorResponse(VolleyError error) {
						//Server related error
						mRecieverObject.MetaDatUpdatesuccessful(false);
					}
				});
		// Two minutes per attempt. With Volley's default retry count and backoff multiplier, a
		// slow server can receive the POST more than once.
		int socketTimeout = 120000; // 120 seconds.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);
	}
	
	private class UpdateMetadataToDatabase extends AsyncTask<Void, Void, Boolean> {

		private JSONObject objec;

		public UpdateMetadataToDatabase(JSONObject obj) {
			this.objec = obj;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean mSuccess = true;
			try {

				ArrayList<MetaDataCompleteObject> mCompletDatArray = new ArrayList<MetaDataCompleteObject>();

				// A response without an items array throws JSONException, which is caught below
				// and fails the whole sync.
				JSONArray mCompletObjectArray = objec.getJSONArray("items");

				int mArraySize = mCompletObjectArray.length();

				for (int index = 0; index < mArraySize; index++) {
					MetaDataCompleteObject mMetaDataCompleteObject = new MetaDataCompleteObject();
					JSONObject mSingleObject = mCompletObjectArray
							.getJSONObject(index);

					// for table name
					mMetaDataCompleteObject.table_name = mSingleObject
							.getString("table_name");

					// for row_id
					JSONArray mFields1Array = mSingleObject
							.getJSONArray("fields1");
					// Only the first element of fields1 and of fields is read, so any further
					// elements are ignored; an empty array throws JSONException.
					JSONObject mfield1Object = mFields1Array.getJSONObject(0);
					mMetaDataCompleteObject.row_id = mfield1Object
							.getString("row_id");

					// for Operation
					JSONArray mFieldsArray = mfield1Object
							.getJSONArray("fields");
					JSONObject mfieldsObject = mFieldsArray.getJSONObject(0);
					mMetaDataCompleteObject.operation = mfieldsObject
							.getString("operation");

					JSONArray mFieldArray = mfieldsObject.getJSONArray("field");

					int mFieldSize = mFieldArray.length();

					// old_value and the per-field row_id are parsed, but the writes below use only
					// field_name and new_value.
					for (int index_field = 0; index_field < mFieldSize; index_field++) {
						MetaDataSingleObject mMetaDataSingleObject = new MetaDataSingleObject();
						JSONObject mSinglefieldObject = mFieldArray
								.getJSONObject(index_field);

						mMetaDataSingleObject.field_name = mSinglefieldObject
								.getString("field_name");
						mMetaDataSingleObject.new_value = mSinglefieldObject
								.getString("new_value");
						mMetaDataSingleObject.old_value = mSinglefieldObject
								.getString("old_value");
						mMetaDataSingleObject.row_id = mSinglefieldObject
								.getString("row_id");

						// adding field element to values parent arraylist
						mMetaDataCompleteObject.mObjectsArray
								.add(mMetaDataSingleObject);
					}

					// Added main object to main array
					mCompletDatArray.add(mMetaDataCompleteObject);
				}
				
				//Entered to local variable b'se it will be tested for multiple times inside loop
				int tempArraySize = mCompletDatArray.size();
				//To add the data in database
				int MainArrayIndex = 0;
				// Writes begin only after every item has parsed, so one malformed item means no
				// row is written at all. The loop checks for cancellation between items and then
				// returns the result so far.
				for (MainArrayIndex = 0; (MainArrayIndex < tempArraySize
						&& !isCancelled()); MainArrayIndex++) {

					// Operations match ignoring case; an item whose operation is none of the three
					// is skipped and does not fail the sync.
					if (mCompletDatArray.get(MainArrayIndex).operation
							.equalsIgnoreCase("UPDATE")) {
						int size = mCompletDatArray
								.get(MainArrayIndex).mObjectsArray.size();

						ContentValues newTaskValue = new ContentValues();

						// The values hold rowid and then each field; a field name that appears
						// twice keeps its last new_value, because ContentValues.put replaces an
						// existing key.
						newTaskValue.put("rowid",
								mCompletDatArray.get(MainArrayIndex).row_id);

						// store all the field name
						for (int innerIndex = 0; innerIndex < size; innerIndex++) {
							newTaskValue.put(
									mCompletDatArray.get(MainArrayIndex).mObjectsArray
											.get(innerIndex).field_name,
									mCompletDatArray.get(MainArrayIndex).mObjectsArray
											.get(innerIndex).new_value);
						}

						long l = 0;
						// Each write has its own catch, so one failing row does not stop the rest,
						// but it makes the whole sync fail. The row is matched on column ID = row_id.
						try {
							l = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.updateValueAtPerticularPosition(
									mCompletDatArray.get(MainArrayIndex).table_name,
									newTaskValue,
									"ID",
									mCompletDatArray.get(MainArrayIndex).row_id, null);
						} catch (Exception e) {
							l = -1;
						}
						if (l == -1) {
							mSuccess = false;
						}
					} else if (mCompletDatArray.get(MainArrayIndex).operation
							.equalsIgnoreCase("INSERT")) {
						int size = mCompletDatArray.get(MainArrayIndex).mObjectsArray
								.size();

						ContentValues newTaskValue = new ContentValues();
						// ID is put first, so a field literally named ID in the list replaces the
						// row_id value.
						newTaskValue.put("ID",
								mCompletDatArray.get(MainArrayIndex).row_id);
						// store all the field name
						for (int innerIndex = 0; innerIndex < size; innerIndex++) {
							newTaskValue.put(
									mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(
											innerIndex).field_name,
									mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(
											innerIndex).new_value);
						}

						// Only a throw fails the sync: a retry after a failed sync sends the same inserts
						// again, and the rows already there give -1.
						try {
							ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.insertValesToDatabase(newTaskValue,
									mCompletDatArray.get(MainArrayIndex).table_name);
						} catch (Exception e) {
							mSuccess = false;
						}
					} else if (mCompletDatArray.get(MainArrayIndex).operation
							.equalsIgnoreCase("Delete")) {
						int size = mCompletDatArray.get(MainArrayIndex).mObjectsArray
								.size();

						long l = 0;
						// Only a throw fails the sync here; the returned count is not checked, so
						// deleting a row that is absent still counts as success.
						try {
							l = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.deleteEntry(
									mCompletDatArray
											.get(MainArrayIndex).table_name,
									"ID",
									new String[] { mCompletDatArray
											.get(MainArrayIndex).row_id });
						} catch (Exception e) {
							mSuccess = false;
						}
					}

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Any parse error fails the sync. Because parsing finishes before writing, no rows
				// have been changed at this point.
				mSuccess = false;
			}

			// Drops the response so it can be collected once the result has been handed to
			// onPostExecute.
			objec = null;
			return mSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// False when the response could not be read, an update failed or a write threw.
			mRecieverObject.MetaDatUpdatesuccessful(result);
		}
	}
}
