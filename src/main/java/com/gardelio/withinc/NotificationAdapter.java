/*
 * Shows stored notification records as list rows, each with a header, body text, a formatted time
 * and an optional remote icon. The constructor copies the given records into the adapter's own
 * list, so records added to the caller's list later do not appear until a new adapter is built.
 * getView recycles row views through a ViewHolder kept in the view's tag and fills them from the
 * record at that position. GetDateTime turns each record's stored time string into display text.
 */
package com.gardelio.withinc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withinc.model.Inc_Feed_Notification;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationAdapter extends BaseAdapter 
{
	private final Activity context;
	ArrayList<Inc_Feed_Notification> mResultArry = new ArrayList<Inc_Feed_Notification>();

	public NotificationAdapter(Activity context,ArrayList<Inc_Feed_Notification> mResult) 
	{
		super();
		this.context = context;
		// Copies the element references into a separate list; getCount and getView read only this
		// copy.
		mResultArry.addAll(mResult);
	}
	@Override
	public int getCount() {
		return mResultArry.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		
		// A new row is inflated and its views looked up once, while a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notification_list_content, parent, false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else
			viewholder = (ViewHolder) convertView.getTag();
		
		viewholder.mHeader.setText(mResultArry.get(position).mTitle);
		viewholder.mTitle.setText(mResultArry.get(position).mBody);
		viewholder.mTimeStamp.setText(GetDateTime(mResultArry.get(position).mTimeStamp));
		// A null or empty icon URL hides the image with GONE, so the row keeps no space for it.
		// Otherwise the image is made visible again, which matters because a recycled row may have
		// been hidden for an earlier record.
		if(mResultArry.get(position).mIcon != null && !mResultArry.get(position).mIcon.equals(""))
		{
			viewholder.mImage.setVisibility(View.VISIBLE);
			// Picasso loads the URL asynchronously and shows the white colour resource until the
			// image arrives.
			Picasso.with(context).load(mResultArry.get(position).mIcon).placeholder(R.color.white).into(viewholder.mImage);
		}
		else
			viewholder.mImage.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * Caches the four child views of a row so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView mTitle;
		TextView mTimeStamp;
		TextView mHeader;
		ImageView mImage;

		public ViewHolder(View view) {
			mImage = (ImageView) view.findViewById(R.id.feeds_image);
			mTitle = (TextView) view.findViewById(R.id.notification_title);
			mHeader =  (TextView) view.findViewById(R.id.notification_header);
			mTimeStamp = (TextView) view.findViewById(R.id.notification_timestamp);
		}
	}
	
	/**
	 * Parses the string as epoch milliseconds and formats it in the device's default zone as full
	 * month name, day, year, a double space, then 12-hour time with AM/PM. Any parse failure,
	 * including a null string, is swallowed and the empty string is returned.
	 */
	public String GetDateTime(String mUnixTime)
	{
		String s = "";
		try 
		{
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();
			long mTime = Long.parseLong(mUnixTime);

			calendar.setTimeInMillis(mTime);
			calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
			
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy  hh:mm aa");
			Date currenTimeZone=new Date((mTime));
			s = sdf.format(currenTimeZone);
		} catch (Exception e)
		{} 
		return s;
	}
	public void StartdetailsView(int position) 
	{
	}
}
