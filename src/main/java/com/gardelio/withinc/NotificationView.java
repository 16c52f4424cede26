/*
 * Screen that lists saved notifications. onCreate sets up the action bar and layout, then
 * UpdateNotificationArray clears the held list and starts a background task that reads
 * notifications through the shared database accessor. Back on the UI thread, the result is
 * appended to the list and a new NotificationAdapter is bound to the ListView. A null or empty
 * result binds nothing. The left action-bar icon acts as back.
 */
package com.gardelio.withinc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gardelio.withinc.model.Inc_Feed_Notification;
import com.gardelio.withinc.utils.ReusableComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationView extends ActionBarClass 
{
	ListView mNotificationList;
	ArrayList<Inc_Feed_Notification> mStoredNotificationFeeds = new ArrayList<Inc_Feed_Notification>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setActionBar(1, -1, "Notifications");
		setContentView(R.layout.notification_view);
		mNotificationList = (ListView) findViewById(R.id.notification_list);
		UpdateNotificationArray();
	}
	
	public void StartDetailsForIndex(int index)
	{
		
	}
	/**
	 * Treats the string as epoch seconds and multiplies by 1000 before formatting in the default
	 * zone; for example "5" becomes 5000 ms. Unparseable input yields the empty string.
	 */
	public String GetDateTime(String mUnixTime)
	{
		String s = "";
		try 
		{
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();
			long mTime = Long.parseLong(mUnixTime);

			calendar.setTimeInMillis(mTime*1000);
			calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
			
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy  hh:mm  aa");
			Date currenTimeZone=new Date((mTime*1000));
			s = sdf.format(currenTimeZone);
		} catch (Exception e)
		{} 
		return s;
	}
	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {
		
	}
	
	// ***Retriving the values from the Data base before populating to the list ***//
	public void UpdateNotificationArray()
	{
		// Clearing first stops a repeated call from appending a second copy of the same records.
		mStoredNotificationFeeds.clear();
		AsyncRetriveValuesInDataBaseTask mtask = new AsyncRetriveValuesInDataBaseTask();
		mtask.execute();
	}
	// Task for retriving from data base ***
	public class AsyncRetriveValuesInDataBaseTask extends AsyncTask<Void, Void, ArrayList<Inc_Feed_Notification>> 
	{
		@Override
		public ArrayList<Inc_Feed_Notification> doInBackground(Void... records) 
		{
			// Runs off the main thread so the database read does not block the UI.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getNotification();
		}

		@Override
		protected void onPostExecute(ArrayList<Inc_Feed_Notification> result) 
		{
			// Only a non-empty result sets a new adapter; otherwise the ListView keeps any adapter
			// it already had, which holds its own copy of the rows.
			if(result!=null && result.size()>0)
			{
				mStoredNotificationFeeds.addAll(result);
				NotificationAdapter mFeedsadapter = new NotificationAdapter(NotificationView.this, mStoredNotificationFeeds);
				mNotificationList.setAdapter(mFeedsadapter);
			}
		}
	}
}
