/*
 * Binds the shared feed list in ReusableComponents.mCompleteINC_Feed_List to list rows, one row
 * per item, each showing a title, a formatted time, an optional image and a source badge. getView
 * recycles rows through ViewHolder, picks the thumbnail URL and the badge, handle and header text
 * by the item's mSource, and wires a tap on the image to StartdetailsView. StartdetailsView opens
 * a full-image screen for photo items or a YouTube view intent for video items. The adapter keeps
 * no copy of the list, so every call reads the shared list as it is at that moment.
 */
package com.gardelio.withinc.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class INC_Feed_List_Adapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, load images with Picasso and start the detail activities.
	 */
	private final Activity context;
	
	 public INC_Feed_List_Adapter(Activity context) 
	 {
		  super( );
		  this.context = context;
		 }
	

	@Override
	public int getCount() 
	{
		
		
		// Reads the shared list's size on each call. Since no copy is kept, changes to that list
		// must be followed by notifyDataSetChanged.
		return ReusableComponents.getInstance().mCompleteINC_Feed_List.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Rows read their items straight from the shared list, so no item object or id is exposed
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		ViewHolder viewHolder;
		// A fresh row is inflated and its views are looked up once into a ViewHolder stored as the
		// tag. Recycled rows reuse that holder.
		if (convertView == null) 
		{
			
			convertView = LayoutInflater.from(context).inflate(R.layout.list_single, parent, false);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
            
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		viewHolder.mTitle.setText(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mTitle);
		
		
		// The timestamp string holds seconds. GetDateTime turns it into display text, or into an
		// empty string.
		viewHolder.mTimeStamp.setText(GetDateTime(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mTimeStamp));
		
		// The image area is hidden when rich media is turned off or the item's photo URL is null
		// or empty.
		if(!ReusableComponents.getInstance().gIsRichMediaAllowed || ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl==null || ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl.equals(""))
		{
			viewHolder.mCompleteLayout.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.mCompleteLayout.setVisibility(View.VISIBLE);
			
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video"))
			 {
				
				 String mId = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
				 
				 String mINCPhoto = "https://i.ytimg.com/vi/"+mId+"/hqdefault.jpg";
				 Picasso.with(context)
					.load(mINCPhoto)
					.placeholder(R.color.white)
					.into(viewHolder.mImage);
			 }
			 else
			 {
				 // Other items load mPhotoUrl as given, with a white placeholder shown until the
				 // image arrives.
				 String mFaceBookPhoto = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
				 Picasso.with(context)
					.load(mFaceBookPhoto)
					.placeholder(R.color.white)
					.into(viewHolder.mImage);
			 }
			
		}
		
		
		// Sets the badge, play marker, handle and header by mSource, which must be non-null. A
		// source matching none of the five leaves these views as the recycled row last had them.
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_FACEBOOK))
		{
			viewHolder.mSource.setImageResource(R.drawable.facebook_ic_launcher);
			// INVISIBLE, unlike GONE, keeps the marker's space in the layout.
			viewHolder.mVideo.setVisibility(View.INVISIBLE);
			viewHolder.mHandle.setText(Constants.HANDLE_SOURCE_FACEBOOK);
			viewHolder.mHeader.setText(Constants.HEADER_SOURCE_FACEBOOK);
		}
		else if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_YOUTUBE))
		{
			viewHolder.mSource.setImageResource(R.drawable.youtube_ic_launcher);
			viewHolder.mVideo.setVisibility(View.VISIBLE);
			viewHolder.mHandle.setText(Constants.HANDLE_SOURCE_YOUTUBE);
			viewHolder.mHeader.setText(Constants.HEADER_SOURCE_YOUTUBE);
		}
		else if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_INC))
		{
			
			viewHolder.mSource.setImageResource(R.drawable.inc_sm);
			// INC items show the play marker only when their comments mark them as video, matching
			// the thumbnail choice above.
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video"))
			{
				viewHolder.mVideo.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.mVideo.setVisibility(View.INVISIBLE);
			}
			viewHolder.mHandle.setText(Constants.HANDLE_SOURCE_INC);
			viewHolder.mHeader.setText(Constants.HEADER_SOURCE_INC);
		}
		else if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_TWITTER))
		{
			viewHolder.mSource.setImageResource(R.drawable.twitter_ic_launcher);
			viewHolder.mVideo.setVisibility(View.INVISIBLE);
			viewHolder.mHandle.setText(Constants.HANDLE_SOURCE_TWITTER);
			viewHolder.mHeader.setText(Constants.HEADER_SOURCE_TWITTER);
		}
		else if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_KHIDKEE))
		{
			viewHolder.mSource.setImageResource(R.drawable.khidkee_ic_launcher);
			viewHolder.mVideo.setVisibility(View.INVISIBLE);
			viewHolder.mHandle.setText(Constants.HANDLE_SOURCE_KHIDKEE);
			viewHolder.mHeader.setText(Constants.HEADER_SOURCE_KHIDKEE);
		}
		
		
		// The listener is replaced on every bind, so a recycled row opens its current position.
		viewHolder.mImage.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				StartdetailsView(position);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
        ImageView mImage;
        TextView  mTitle;
        TextView  mHandle;
        TextView  mHeader;
        TextView  mTimeStamp;
        ImageView  mSource;
        ImageView  mVideo;
        FrameLayout mCompleteLayout;
        


        public ViewHolder(View convertView) 
        {
            mImage = (ImageView) convertView.findViewById(R.id.feeds_image);
            mTitle = (TextView) convertView.findViewById(R.id.feeds_title);
            mHandle = (TextView) convertView.findViewById(R.id.feeds_handle);
            mHeader = (TextView) convertView.findViewById(R.id.feeds_header);
            mTimeStamp = (TextView) convertView.findViewById(R.id.feeds_timestamp);
            mSource = (ImageView) convertView.findViewById(R.id.feeds_source);
            mVideo = (ImageView) convertView.findViewById(R.id.feeds_image_video);
            
            mCompleteLayout = (FrameLayout) convertView.findViewById(R.id.feeds_image_layout);
          
        }
    }
	
	/**
	 * Parses a string of seconds since the epoch and formats it in the device's default time zone
	 * and locale. A null or non-numeric value is caught and gives an empty string.
	 */
	public String  GetDateTime(String mUnixTime)
	{
		String  strDate="";
		try
		{
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getDefault();
		
		long mTime = Long.parseLong(mUnixTime);
		calendar.setTimeInMillis(mTime * 1000);
		calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
		
		// The pattern gives the full month name, day, four-digit year, two spaces, then 12-hour
		// time with an AM/PM marker.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy  hh:mm aa");
		
		// Seconds are scaled to milliseconds because Date counts from the epoch in milliseconds.
		Date currenTimeZone = new Date(mTime * 1000 );
		strDate = sdf.format(currenTimeZone);
		} catch(Exception ex)
		{}
		
		
		
		return strDate;
	}
	
	
	
	/**
	 * Opens the detail view for a tapped item according to its source. Facebook, Twitter and
	 * Khidkee items and non-video INC items go to CompletImageView with mPhotoUrl as the
	 * "imageurl" extra. YouTube items open a vnd.youtube URI built from mSource_id, and INC videos
	 * open one built from mPhotoUrl. An unmatched source opens nothing. The URI intents need an
	 * installed app that handles that scheme, since startActivity otherwise throws
	 * ActivityNotFoundException.
	 */
	public void StartdetailsView(int position)
	{
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_FACEBOOK))
		{
				Intent mStart = new Intent(context, CompletImageView.class);
				String mPhotoUrl = ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl;
				
				mStart.putExtra("imageurl",ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl );
				context.startActivity(mStart);
			 
		}
		
		
		if((ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_TWITTER)) || (ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_KHIDKEE)))
		{
			Intent mStart = new Intent(context, CompletImageView.class);
			
			mStart.putExtra("imageurl",ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl );
			context.startActivity(mStart);
		}
		
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_YOUTUBE))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource_id));
			context.startActivity(intent);
		}
		
		if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mSource.equals(Constants.SOURCE_INC))
		{
			if(ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments != null && ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mComments.equals("video"))
			 {
				 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl));
				 context.startActivity(intent);
			 }
			 else
			 {
				 Intent mStart = new Intent(context, CompletImageView.class);
					
					mStart.putExtra("imageurl",ReusableComponents.getInstance().mCompleteINC_Feed_List.get(position).mPhotoUrl );
					context.startActivity(mStart);
			 }
		}
		
	}

}
