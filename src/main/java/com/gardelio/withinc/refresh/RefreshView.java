/*
 * Shows the states stored in the local metadata database as a checkable list headed by a Select
 * All row, and starts a metadata sync from a button. The list loads in a background task, and the
 * adapter reads the shared mAff list, whose index 0 is the Select All row. StartRefreshContents
 * checks that at least one row is ticked, shows progress and runs MetadataSync with the last saved
 * sync time. MetaDatUpdatesuccessful then saves the sync time on success and shows a result
 * dialog.
 */
package com.gardelio.withinc.refresh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.MetaDataSyncCallBack;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class RefreshView extends ActionBarClass implements MetaDataSyncCallBack {
	private ListView mListView;
	private ProgressDialog mprogressDialog;
	String mSyncTime;
	
	/**
	 * Index 0 is the Select All row and rows 1 to n are the states in database order; the click
	 * handler and the adapter both index into this list.
	 */
	ArrayList<CheckBoxClass> mAff = new ArrayList<RefreshView.CheckBoxClass>();
	CustomAdapter adapter;
	private class CheckBoxClass {
	    Boolean isChecked;
	    KeyValuePairClass mKeyValue;
	}
	/**
	 * Set only when an adapter is built and shared by every instance of this screen, so rows added
	 * to mAff later are not shown until a new adapter is made.
	 */
	private static int count = 0; //List item count
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Update District/Block List");
		setContentView(R.layout.refresh_view);
		
		mListView = (ListView) findViewById(R.id.refresh_list_view);
		mprogressDialog = new CustomProgressDialogClass(this);
		
		//Load the state list from the database
		AsyncRetrieveValuesInDataBaseTask mTask = new AsyncRetrieveValuesInDataBaseTask();
		// Until this task finishes, mAff is empty and no adapter is set, so a tap on the button
		// only shows the toast.
		mTask.execute();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Unticking any row also unticks Select All. Tapping Select All then copies its
				// new state to every row. Example: with all rows ticked, tapping row 3 unticks
				// rows 3 and 0 and leaves the rest ticked. Ticking every state one by one does not
				// tick row 0.
				if(mAff.get(position).isChecked){
					mAff.get(position).isChecked = false;
					if (mAff.get(0).isChecked)
					{
						mAff.get(0).isChecked = false;
					}
				} else {
			        mAff.get(position).isChecked = true;
			    }
				// First item is "Select All"
				if (position == 0)
				{
					boolean isSelectAll = mAff.get(0).isChecked;
					for (CheckBoxClass fg : mAff)
					{
						fg.isChecked = isSelectAll;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		onBackPressed();
	}

	public void StartRefreshContents(View v) {
		boolean isStateSelecdted = false;
		for (int i = 0; i < mAff.size(); i++)
		{
			if (mAff.get(i).isChecked)
			{
				isStateSelecdted = true;
			}
		}
		// Any ticked row counts, Select All included; the state code sent below does not depend on
		// which rows are ticked.
		if (isStateSelecdted) {
			if (mprogressDialog != null) {
				mprogressDialog.show();
			}
			mSyncTime = 	PreferenceManager.getDefaultSharedPreferences(this).getString("META_DATA_SYNC_TIME", "null");
			String mReferenceSync = "";
			// The first sync sends 0 as the reference and keeps the current epoch time in
			// milliseconds for the success callback to save. Later syncs send the stored value and
			// keep it as mSyncTime, which the callback writes back.
			if (mSyncTime.equals("null"))
			{
				mReferenceSync = "0";
				//Device time is taken, for the first time only
				mSyncTime = String
						.valueOf(Calendar
								.getInstance(TimeZone
										.getTimeZone("GMT"))
								.getTimeInMillis());
			} else {
				mReferenceSync = mSyncTime;
				
			}
			MetadataSync mMetadataSync = new MetadataSync();
			// The request always sends ALL as the state code.
			String mStates = "ALL";
			mMetadataSync.StartMetADataSync(this, this, mReferenceSync, mStates);
		} else {
			Toast.makeText(getApplicationContext(), "Select State to proceed", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void MetaDatUpdatesuccessful(boolean mStatus) {
		// This runs on the main thread, whether it is called from Volley's error listener or from
		// the task's onPostExecute. The dialog is dismissed before the result is handled.
		if(mprogressDialog != null) {mprogressDialog.dismiss();}
		if (mStatus) {
			SharedPreferences shared_preference = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = shared_preference
					.edit();
			editor.putString("META_DATA_SYNC_TIME",
					mSyncTime);
			// commit writes synchronously, so the saved time is stored before the dialog appears.
			editor.commit();
		}
		DialogForSYNCComplete(mStatus);
	}
	/**
	 * dialog box when sync completed or error
	 */
	private void DialogForSYNCComplete(final boolean mStatus) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RefreshView.this);
		builder.setMessage(mStatus ? "Updated successfully" : "Update failed. Please try again.");
		builder.setCancelable(true);
		builder.setPositiveButton(getApplicationContext().getResources()
				.getString(R.string.ok),

				new DialogInterface.OnClickListener() {
					// OK closes this screen after a success. After a failure it stays open for
					// another try.
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (mStatus) {
							RefreshView.this.finish();
						}
					}
				});
		builder.show();
	}
	public class AsyncRetrieveValuesInDataBaseTask extends
			AsyncTask<Void, Void, ArrayList<KeyValuePairClass>> {

		@Override
		public ArrayList<KeyValuePairClass> doInBackground(
				Void... records) {
			return ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getState();
		}

		@Override
		protected void onPostExecute(ArrayList<KeyValuePairClass> result) {
			// When the database returns no states, nothing is added and no adapter is set, so the
			// list stays empty.
			if (result.size() > 0) {
				CheckBoxClass vCheckbox = new CheckBoxClass();
				KeyValuePairClass key_value = new KeyValuePairClass();
				key_value.key = "2300000";
				key_value.value = "Select All";
				vCheckbox.mKeyValue = key_value;
				vCheckbox.isChecked = false;
				
				mAff.add(vCheckbox);
				
				for (KeyValuePairClass fg : result) {
					CheckBoxClass temp = new CheckBoxClass();
					temp.mKeyValue = fg;
					temp.isChecked = false;
					mAff.add(temp);
				}
				
				adapter = new CustomAdapter(RefreshView.this);
				mListView.setAdapter(adapter);
			}
		}
	}
	public class CustomAdapter extends BaseAdapter {
		Activity sActivity;
		LayoutInflater infalter;

		public CustomAdapter(Activity mActivity) {
			this.sActivity = mActivity;
			// Fixes the row count at construction; see the count field.
			count = mAff.size();
			infalter = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder vViewHolder;
			if (convertView == null) {
				convertView = infalter.inflate(R.layout.refresh_list_content,null);
				vViewHolder = new ViewHolder();
				vViewHolder.text = (TextView) convertView	.findViewById(R.id.refresh_list_content_textView);
				vViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.refresh_list_content_checkBox);
				convertView.setTag(vViewHolder);
			} else {
				vViewHolder = (ViewHolder) convertView.getTag();
			}
			vViewHolder.text.setText(mAff.get(position).mKeyValue.value);
			vViewHolder.checkBox.setChecked(mAff.get(position).isChecked);
			// Not clickable, so a tap reaches the list's item click handler, which owns the ticked
			// state; the box only mirrors mAff.
			vViewHolder.checkBox.setClickable(false);
			return convertView;
		}
		class ViewHolder {
			TextView text;
			CheckBox checkBox;
		}
	}
}
