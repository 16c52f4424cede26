/*
 * Receives Firebase Cloud Messaging data messages, shows each as a system notification and stores
 * it in the membership database. onMessageReceived reads title, text, time and imageurl from the
 * data map and picks the big-picture notification when imageurl is non-empty, otherwise the plain
 * one. Both variants post under notification ID 0 and then call saveDataToDatabase, which opens
 * the shared database if needed and inserts the record on an AsyncTask. onNewToken stores the
 * registration token in shared preferences.
 */
package com.gardelio.withinc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param messages remote message
     */
    @Override
    public void onMessageReceived(RemoteMessage messages) {
    	// Any exception from parsing, notifying or storing is caught and logged here, and that
    	// message is neither shown nor stored.
    	try
    	{
	        Log.d(TAG, "From: " + messages.getFrom());
	        String from = messages.getFrom();
	        // Missing keys come back as null and are passed on as they are.
	        Map<String, String> data = messages.getData();
	        String mTitle  = data.get("title");
	         String mBody = data.get("text");
	        String mTime = data.get("time");
	        String mIcon = data.get("imageurl");
	        Log.d(TAG,"From: "+from);
	        Log.d(TAG,"Message: "+mBody);
	        // Example: an imageurl of "" or none at all gives the plain notification and stores ""
	        // as the image; any other value is fetched as a URL.
	        if(mIcon != null && !mIcon.equals(""))
	        {
	        	sendNotification(mTitle,mBody,mTime,mIcon);
	        }
	        else
	        {
	        	sendNotification(mTitle,mBody,mTime);
	        }
       
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "Message not shown or stored", e);
    	}
    }

    /**
     * Keeps the device's token where HomeFragment reads it for PUSH_NOTIFICATION.
     */
    @Override
    public void onNewToken(String token) {
        // MODE_PRIVATE keeps the file to this app; commit writes before returning, so the token is
        // on disk once this method ends.
        SharedPreferences.Editor editor = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit();
        editor.putString("DEVICE_TOKEN", token);
        editor.commit();
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param mBody FCM message body received.
     */
    private void sendNotification(String mTitle, String mBody, String mTime)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity when the notification
        // is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be used once; request code 0 is shared by both
        // notification variants.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.ic_launcher))
                .setContentTitle(mTitle)
                .setContentText(mBody)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL) 
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With the fixed ID 0, each message replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        // Plain notifications store an empty image string.
        saveDataToDatabase(mTitle,mBody,mTime,"");
    }
    
    
    private void sendNotification(String mTitle, String mBody, String mTime,String mImage)
   {
    	Bitmap remote_picture = null;
        // Create the style object with BigPictureStyle subclass.
        try {
			// The image is downloaded synchronously before the notification is built. A failed
			// download leaves remote_picture null and the notification is still posted; a
			// malformed URL throws MalformedURLException, an IOException, and is handled the same
			// way, and bytes that are not an image also give null.
			remote_picture = BitmapFactory.decodeStream(new URL(mImage).openStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setSummaryText(mBody);
        notiStyle.bigPicture(remote_picture);
    	 Intent intent = new Intent(this, MainActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                 PendingIntent.FLAG_ONE_SHOT);

         Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                 .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.ic_launcher))
                 .setSmallIcon(R.drawable.ic_launcher)
                 .setContentTitle(mTitle).setStyle(notiStyle)
                 .setContentText(mBody)
                 .setTicker(mBody)
                 .setDefaults(Notification.DEFAULT_ALL)
                 .setPriority(NotificationCompat.PRIORITY_HIGH)
                 .setWhen(System.currentTimeMillis())
                 .setAutoCancel(true)
                 .setSound(defaultSoundUri)
                 .setContentIntent(pendingIntent);

         NotificationManager notificationManager =
                 (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

         notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
         saveDataToDatabase(mTitle,mBody,mTime,mImage);
    }
    
    
    /**
     * Reopens the shared membership database when MainActivity.onBackPressed has closed and nulled
     * it, or when no activity has opened it yet, so a message that arrives while the app is closed
     * is still stored.
     */
    private void saveDataToDatabase(String mTitle, String mBody, String mTime, String mImage)
    {
    	
    	//first check DB open or not
    	if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null) {
			// Open the database access
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = new MembershipDatabasseAccessClass(this, "membership_inc.sqlite",
					DatabaseTableModel.VERSION_NO);
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.open();
		}
    	AsyncStoreValuesInDataBaseTask mtask = new AsyncStoreValuesInDataBaseTask(mTitle,mBody,mTime,mImage);
    	mtask.execute();
    	
    }
    
    /**
	 * Async Task to save received notifications
	 * 
	 */
	public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Message values fixed when the task is created.
		 */
		String title;
		String body;
		String time;
		String image;
		
		public AsyncStoreValuesInDataBaseTask(String mTitle, String mBody, String mTime, String mImage) {

			title = mTitle;
			body = mBody;
			time = mTime;
			image = mImage;
		}

		@Override
		public Void doInBackground(Void... records) {
			// The stored timestamp is the receive time in milliseconds since the epoch; the GMT
			// zone does not change getTimeInMillis, and the message's own value held in time is
			// not written.
			java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			String mTimeTStamp  = String.valueOf(c.getTimeInMillis());
			// The shared connection is read when the task runs, not when it was created.
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertNotifications(title,body,image, mTimeTStamp);
			return null;
		
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}
}
