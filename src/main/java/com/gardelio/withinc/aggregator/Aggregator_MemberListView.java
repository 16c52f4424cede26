/*
 * Shows the members stored on the phone and uploads the ones that are not synced yet. LoadMembers
 * reads the membership database on a background task and fills the adapter; it runs when the view
 * is made and whenever the wizard or payment screen returns. A sync run passes through three steps
 * that share the fields below. AsyncGetMembersToSync collects the members to send,
 * SubmitMemberDetails posts each one, and OnMemberSubmitted counts the answers down until
 * AsyncMarkSynced marks the accepted ones and reports. mIsSyncRunning turns away a second run
 * until that report is shown.
 */
package com.gardelio.withinc.aggregator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.payment.PaymentActivity;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Membership tab once the member has added members: lists every member stored on the phone, and
 * answers the action bar's menu (add a member, pay) and sync (upload the members not synced yet).
 */
public class Aggregator_MemberListView extends Fragment {

	/**
	 * Request codes for the wizard and payment screens. onActivityResult reloads on any code, so
	 * these only keep the two starts apart.
	 */
	private static final int REQUEST_MEMBER_PROFILE = 2000, REQUEST_PAYMENT = 2001;
	/**
	 * Item ids of the popup, compared in onMenuItemClick.
	 */
	private static final int MENU_ADD_MEMBER = 1, MENU_PAY = 2;

	/**
	 * Set by the first constructor, or taken from getActivity() in onCreateView after a
	 * re-creation. setUserVisibleHint and HomeFragment's calls rely on it.
	 */
	MainActivity mainActivity;
	private ListView mListView;
	private AggregatorArrayAdapter mAdapter;
	private ProgressDialog mprogressDialog;

	// State of one sync run. Volley answers on the main thread, so no locking is needed.
	private boolean mIsSyncRunning = false;
	/**
	 * mPendingRequests counts the answers still due in the current run. mTotalToSync keeps the
	 * size of the run for the partial-success message.
	 */
	private int mPendingRequests = 0, mTotalToSync = 0;
	/**
	 * Contact ids the server accepted in this run. It is copied before AsyncMarkSynced starts, so
	 * the task works on its own list.
	 */
	private ArrayList<String> mSyncedIds = new ArrayList<String>();
	/**
	 * The error text of the run. With several failures, only the text of the last one to answer
	 * survives.
	 */
	private String mSyncError = null;
	/**
	 * Application context taken when the sync starts, so the toasts and string lookups still work
	 * if the fragment is detached before the answers arrive.
	 */
	private Context mAppContext;

	public Aggregator_MemberListView(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	/**
	 * Used by the system when it re-creates the fragment; the host activity is then the listener.
	 */
	public Aggregator_MemberListView()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// After a system re-creation, the no-argument constructor leaves mainActivity unset.
		if (mainActivity == null)
			mainActivity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.members_list, container, false);
		mListView = (ListView) view.findViewById(R.id.member_list_data);
		// Rows whose declaration is given get this background in place of the row layout's own.
		mAdapter = new AggregatorArrayAdapter(getActivity(), inflater, Color.TRANSPARENT);
		// The adapter is attached before any data exists; AsyncLoadMembers fills it later.
		mAdapter.setArray(null);
		mListView.setAdapter(mAdapter);
		mprogressDialog = new CustomProgressDialogClass(getActivity());

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mStart = new Intent(getActivity(), MemberProfileScreenActivity.class);
				mStart.putExtra("temp_member_id", mAdapter.getContactId(position));
				// isEditComplete is true only when the row's edit status equals
				// EDIT_STATUS_COMPLETE. equals is called on the constant, so a null status gives
				// false.
				mStart.putExtra("isEditComplete", Constants.EDIT_STATUS_COMPLETE.equals(mAdapter.getEditStatus(position)));
				// Starting from the fragment rather than the activity brings the result back to
				// this fragment's onActivityResult.
				startActivityForResult(mStart, REQUEST_MEMBER_PROFILE);
			}
		});

		LoadMembers();
		return view;
	}

	/**
	 * The pager builds its neighbour pages before they are shown, so the action bar follows the
	 * visible hint rather than view creation.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
			mainActivity.OnActionBarChanged("2");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the wizard or payment did, the stored members may have changed.
		LoadMembers();
	}

	/**
	 * Taps on the action bar's icons, passed on by HomeFragment: "menu" or "sync".
	 */
	public void ActionListner(String mTitle, View v)
	{
		// Taps can arrive after the fragment is detached. getResources and startActivityForResult
		// need an attached activity, so the tap is dropped then.
		if (getActivity() == null)
			return;

		if (mTitle.equals("menu"))
		{
			// The popup is anchored to the tapped icon.
			PopupMenu mPopup = new PopupMenu(getActivity(), v);
			mPopup.getMenu().add(Menu.NONE, MENU_ADD_MEMBER, 1, getResources().getString(R.string.aggregator_add_member));
			mPopup.getMenu().add(Menu.NONE, MENU_PAY, 2, getResources().getString(R.string.aggregator_pay));
			mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == MENU_ADD_MEMBER)
					{
						// A new member gets a new id, in the wizard's own time-based form.
						Intent mStart = new Intent(getActivity(), MemberProfileScreenActivity.class);
						mStart.putExtra("temp_member_id", String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()));
						startActivityForResult(mStart, REQUEST_MEMBER_PROFILE);
					}
					else if (item.getItemId() == MENU_PAY)
					{
						Intent mStart = new Intent(getActivity(), PaymentActivity.class);
						startActivityForResult(mStart, REQUEST_PAYMENT);
					}
					// Returns true for every item, so the click is always consumed here.
					return true;
				}
			});
			mPopup.show();
		}
		else if (mTitle.equals("sync"))
		{
			// A second tap while a run is going would send the same members twice.
			if (mIsSyncRunning)
				return;
			// Set before the background read starts, so a tap during the read is already turned
			// away.
			mIsSyncRunning = true;
			mAppContext = getActivity().getApplicationContext();
			if (mprogressDialog != null && !mprogressDialog.isShowing())
				mprogressDialog.show();
			AsyncGetMembersToSync mTask = new AsyncGetMembersToSync();
			mTask.execute();
		}
	}

	public void LoadMembers()
	{
		AsyncLoadMembers mTask = new AsyncLoadMembers();
		mTask.execute();
	}

	private class AsyncLoadMembers extends AsyncTask<Void, Void, ArrayList<Member_Object>>
	{
		@Override
		protected ArrayList<Member_Object> doInBackground(Void... params) {
			// Runs off the main thread. The list it returns replaces the adapter's rows as a
			// whole.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent();
		}

		@Override
		protected void onPostExecute(ArrayList<Member_Object> result) {
			// Guards the case where the view, and so the adapter, was never built.
			if (mAdapter != null)
			{
				mAdapter.setArray(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Members not synced yet, each read in full: the not-synced list carries only part of the
	 * columns.
	 */
	private class AsyncGetMembersToSync extends AsyncTask<Void, Void, ArrayList<Member_Object>>
	{
		@Override
		protected ArrayList<Member_Object> doInBackground(Void... params) {
			ArrayList<Member_Object> mToSync = new ArrayList<Member_Object>();
			// This list supplies the contact ids; each member is then read again in full by that
			// id.
			ArrayList<Member_Object> mNotSynced = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContentWithSyncStatusNill();
			for (Member_Object mMember : mNotSynced)
			{
				Member_Object mComplete = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularReferalValue(mMember.MEMBER_CONTACT_ID);
				// A member with no full record is sent with the partial columns it has.
				if (mComplete == null)
					mComplete = mMember;
				// Like the wizard, a member without a first name is never sent.
				if (mComplete.FIRST_NAME != null && !mComplete.FIRST_NAME.equals(""))
				{
					// The contact id from the not-synced list is copied onto the full record.
					// TMP_ID and the later sync mark then use the same id.
					mComplete.MEMBER_CONTACT_ID = mMember.MEMBER_CONTACT_ID;
					mToSync.add(mComplete);
				}
			}
			return mToSync;
		}

		@Override
		protected void onPostExecute(ArrayList<Member_Object> result) {
			// An empty result ends the run here. With no request sent, OnMemberSubmitted would
			// never run to clear mIsSyncRunning.
			if (result.size() == 0)
			{
				mIsSyncRunning = false;
				if (mprogressDialog != null && mprogressDialog.isShowing())
					mprogressDialog.dismiss();
				Toast.makeText(mAppContext, mAppContext.getResources().getString(R.string.aggregator_nothing_to_sync), Toast.LENGTH_SHORT).show();
				return;
			}

			mTotalToSync = result.size();
			// Set before the loop queues anything. Volley answers on the main thread only after
			// this method returns, so the count is complete before any answer lowers it.
			mPendingRequests = result.size();
			// Clearing here drops the ids and error of the previous run.
			mSyncedIds.clear();
			mSyncError = null;

			// One session id for the whole run, stored as the wizard stores it.
			SharedPreferences mPrefs = mAppContext.getSharedPreferences("MEMBER_FILE_NAME", Activity.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPrefs.edit();
			// Uses the same GMT-millisecond form as the wizard's session id.
			mEditor.putString("SESSION_ID", String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()));
			mEditor.commit();
			// Read back from the preferences right after commit, so it is the value just written.
			String mSessionID = mPrefs.getString("SESSION_ID", "");

			for (Member_Object mMember : result)
			{
				SubmitMemberDetails(mMember, mSessionID);
			}
		}
	}

	/**
	 * Sends one member to INSERT_DATA with the wizard's payload: {"JSON": Base64 URL_SAFE of the
	 * member JSON}.
	 */
	private void SubmitMemberDetails(final Member_Object mMember_Object, String mSessionID)
	{
		// If building or encoding fails, this empty string is still posted, and the server's
		// answer decides the outcome.
		String mCompleteEncodedMembersToSync = "";
		try {
			JSONObject obj = new JSONObject();
			// TMP_ID carries the phone's contact id, the same id AsyncMarkSynced later marks.
			obj.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
			obj.put("F_NAME", mMember_Object.FIRST_NAME);
			obj.put("L_NAME", mMember_Object.LAST_NAME);
			obj.put("L_MOBILE", mMember_Object.MOBILE1);
			obj.put("L_EMAIL", mMember_Object.EMAIL);
			obj.put("L_ADDRESS", mMember_Object.ADDRESS);
			obj.put("L_CITY", mMember_Object.CITY);
			obj.put("L_PINCODE", mMember_Object.PINCODE);
			obj.put("VOTER_ID", mMember_Object.VOTER_ID);
			obj.put("DOB", mMember_Object.DOB);
			obj.put("L_GENDER", mMember_Object.SEX_CODE);
			obj.put("L_CATEGORY", mMember_Object.CATEGORY_CODE);
			obj.put("L_CASTE", mMember_Object.CASTE);
			obj.put("L_STATE", mMember_Object.STATE_CODE);
			obj.put("L_DISTRICT_CODE", mMember_Object.DISTRICT_CODE);
			obj.put("L_ASSEMBLY", mMember_Object.ASSEMBLY_CODE);
			obj.put("L_BOOTH", mMember_Object.BOOTH_CODE);
			obj.put("L_PANCHAYAT_CODE", mMember_Object.PANCHAYAT_CODE);
			obj.put("SESSION_ID", mSessionID);
			obj.put("L_PANCHAYAT_NAME", mMember_Object.PANCHAYT_NAME);
			// The same channel code is sent for every member from this screen.
			obj.put("L_CHANNEL", "M");
			obj.put("L_ORGANIZATION", mMember_Object.ORGANIZATION_CODE);
			// Every member sent carries the complete declaration status, whatever its stored edit
			// status.
			obj.put("L_DECLARATION", Constants.EDIT_STATUS_COMPLETE);
			// The member's barcode goes out under the key MEMBER_ID.
			obj.put("MEMBER_ID", mMember_Object.BARCODE);
			obj.put("block_code", mMember_Object.BLOCK_CODE);
			obj.put("L_MANDALAM_CODE", mMember_Object.MANDALAM_CODE);
			obj.put("L_MEDIUM", "");
			obj.put("L_PARLIAMENT", mMember_Object.PARLIAMENT_CODE);
			obj.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

			// URL_SAFE uses - and _ in place of + and /. Without NO_WRAP the output also contains
			// line breaks.
			mCompleteEncodedMembersToSync = Base64.encodeToString(obj.toString().getBytes("UTF-8"), Base64.URL_SAFE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestQueue queue = MyVolley.getRequestQueue();

		Map<String, String> params = new HashMap<String, String>();
		params.put("JSON", mCompleteEncodedMembersToSync);

		// The params map becomes the JSON body of the POST.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constants.INSERT_DATA, new JSONObject(params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The presence of a SUCCESS_TEXT key means the member was accepted; its value is
				// not read.
				if (response.has("SUCCESS_TEXT"))
				{
					mSyncedIds.add(mMember_Object.MEMBER_CONTACT_ID);
				}
				else
				{
					try {
						// getString throws when ERROR_TEXT is missing, and that case falls back to
						// the generic message.
						mSyncError = response.getString("ERROR_TEXT");
					} catch (JSONException e) {
						mSyncError = "Server unreachable.";
					}
				}
				// Each answer counts once toward the end of the run, whether it is a success or
				// not.
				OnMemberSubmitted();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A NoConnectionError is reported with the same timeout message.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
					mSyncError = "Server timeout. Please try again.";
				} else if (error instanceof AuthFailureError) {
					mSyncError = "Auth Failed";
				} else {
					mSyncError = "Server unreachable.";
				}
				// A failure still counts down, so one lost member cannot keep the run open.
				OnMemberSubmitted();
			}
		});

		// 120000 ms gives each try two minutes. The retry count and backoff keep Volley's
		// defaults.
		int socketTimeout = 120000;
		RetryPolicy mPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(mPolicy);
		queue.add(jsObjRequest);
	}

	/**
	 * Once every member has an answer, the accepted ones are marked synced and the list reloads.
	 */
	private void OnMemberSubmitted()
	{
		// Each request calls this once, from onResponse or onErrorResponse. With three members the
		// count goes 3, 2, 1, 0, and only the third answer goes on to marking.
		mPendingRequests--;
		if (mPendingRequests > 0)
			return;
		// The copy fixes the accepted ids before the background task reads them.
		AsyncMarkSynced mTask = new AsyncMarkSynced(new ArrayList<String>(mSyncedIds));
		mTask.execute();
	}

	private class AsyncMarkSynced extends AsyncTask<Void, Void, Void>
	{
		private ArrayList<String> mIds;

		public AsyncMarkSynced(ArrayList<String> mIds)
		{
			this.mIds = mIds;
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (String mId : mIds)
			{
				// Only the accepted ids are marked. Rejected members keep their status and come
				// back in the next sync.
				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberSyncstatusTemp(mId, Constants.SYNC_STATUS_COMPLETE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleared only after the marking is done, so a new run cannot start while the database
			// is still being updated.
			mIsSyncRunning = false;
			if (mprogressDialog != null && mprogressDialog.isShowing())
				mprogressDialog.dismiss();

			String mMessage;
			// With 5 to send, 3 accepted and an error, the message is the partial one with 3, 5
			// and the error text. With 0 accepted, it is the error text alone. With no error, it
			// is the synced count.
			if (mSyncError == null)
				mMessage = mAppContext.getResources().getString(R.string.aggregator_synced, mIds.size());
			else if (mIds.size() > 0)
				mMessage = mAppContext.getResources().getString(R.string.aggregator_synced_partly, mIds.size(), mTotalToSync, mSyncError);
			else
				mMessage = mSyncError;
			Toast.makeText(mAppContext, mMessage, Toast.LENGTH_LONG).show();

			// The toast works on the application context, but reloading needs the fragment to
			// still be attached.
			if (isAdded())
				LoadMembers();
		}
	}
}
