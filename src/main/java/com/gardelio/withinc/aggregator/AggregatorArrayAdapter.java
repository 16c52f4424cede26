/*
 * List adapter that shows Member_Object rows. setArray copies the given list and fixes the row
 * count. getView then builds each row from that copy, filling in name, barcode, created date,
 * verification status with its colour, payment label and an edit-state background. Callers read a
 * row's edit status, contact id or barcode by position. They can also store and read back a
 * visible position, which the adapter itself never reads. getCount stays 0 until setArray is
 * called, so the list asks for no views before the data exists.
 */
package com.gardelio.withinc.aggregator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AggregatorArrayAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private int mCount       = 0;
	private int mTransparentColor;
	Context mContext;
	
	/**
	 * Starts at -1 before any caller sets a position; it is only stored and returned here.
	 */
	private int mViewstatusVisiblePosition = -1;
	private ArrayList<Member_Object> mArrayList;

	public AggregatorArrayAdapter(Context mContext, LayoutInflater Inflater,int mColor)
	{
		mInflater = Inflater;
		this.mTransparentColor = mColor;
		this.mContext = mContext;
	}
	
	public String getEditStatus(int position)
	{
		return mArrayList.get(position).EDIT_STATUS;
	}
	
	public String getContactId(int position)
	{
		return mArrayList.get(position).MEMBER_CONTACT_ID;
	}
	
	public String getBarcodeId(int position)
	{
		return mArrayList.get(position).BARCODE;
	}
	
	public void setSetVisiblePosition(int positon)
	{
		this.mViewstatusVisiblePosition = positon;
	}
	
	public int getVisiblleStatus()
	{
		return mViewstatusVisiblePosition;
	}

	public void setArray(ArrayList<Member_Object> mArrayList)
	{
		// Filling a fresh list keeps the rows and mCount in step even if the caller later changes
		// its own list; a null argument gives an empty adapter.
		this.mArrayList = new ArrayList<Member_Object>();
		if(mArrayList != null)
		{
			mCount = mArrayList.size();
			this.mArrayList.addAll(mArrayList);
		}
		else
		{ mCount = 0; }
	}


	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int arg0) {
		// Always null; callers get row data through the position-based getters instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup arg2) 
	{
		// Every call inflates a new row and ignores convertView, so each row starts with the
		// layout's default texts and colours.
		View view       = mInflater.inflate(R.layout.aggregtor_list_content, arg2, false);
		ViewHolder holder = new ViewHolder();
		holder.mAggregatorName = (TextView) view.findViewById(R.id.aggregatore_name);
		holder.mAggregatorId   = (TextView) view.findViewById(R.id.aggregatore_id);
		holder.mPaymentID      = (TextView) view.findViewById(R.id.payment_id);
		holder.mCompleteLayout = (LinearLayout) view.findViewById(R.id.complete_layout);
		holder.mDateTime       = (TextView) view.findViewById(R.id.datetime);
		
		holder.verification_status = (TextView) view.findViewById(R.id.verification_id);
		
		holder.mAggregatorName.setText( mArrayList.get(position).FIRST_NAME + " " + mArrayList.get(position).LAST_NAME);
		
		try
		{
			// With a null MEMBER_STATUS the label shows the awaiting string, and the first
			// equalsIgnoreCase below then throws; the empty catch swallows it, so the colour stays
			// as the layout sets it.
			if((mArrayList.get(position).MEMBER_STATUS) == null)
			{
				holder.verification_status.setText(mContext.getResources().getString(R.string.awating));
			}
			else
			{
				holder.verification_status.setText(mArrayList.get(position).MEMBER_STATUS);
			}
			
			// Status checks ignore case against string resources: for example "ACCEPTED" matching
			// R.string.accepted turns the label green, and a status matching none of the three
			// keeps the default colour.
			if((mArrayList.get(position).MEMBER_STATUS).equalsIgnoreCase(mContext.getResources().getString(R.string.awating)))
			{
				holder.verification_status.setTextColor(mContext.getResources().getColor(R.color.verification_blue));
			}
			
			if((mArrayList.get(position).MEMBER_STATUS).equalsIgnoreCase(mContext.getResources().getString(R.string.accepted)))
			{
				holder.verification_status.setTextColor(mContext.getResources().getColor(R.color.verification_green));
			}
			
			if((mArrayList.get(position).MEMBER_STATUS).equalsIgnoreCase(mContext.getResources().getString(R.string.rejected)))
			{
				holder.verification_status.setTextColor(mContext.getResources().getColor(R.color.verification_red));
			}
		}
		catch (Exception e) {}
		
	    if(mArrayList.get(position).BARCODE != null)
		{
		    try
		    {
		    	// Splitting at index 4 and joining again gives back the full barcode. A barcode
		    	// shorter than 4 characters throws, so both the id and the date stay blank.
		    	String mFirstHalf  = mArrayList.get(position).BARCODE.substring(0, 4);
				String mSecondHalf = mArrayList.get(position).BARCODE.substring(4);
				String mBarCode = mFirstHalf + mSecondHalf;
				holder.mAggregatorId.setText(mBarCode);
				// The created date is filled in only inside this barcode branch, so rows without a
				// barcode show no date.
				holder.mDateTime.setText(GetDateTime(mArrayList.get(position).CREATED_ON));
		    }
		    catch (Exception e) {}
		}
		else
		{ holder.mAggregatorId.setText(""); }
		
		
		// Any edit status other than Constants.EDIT_STATUS_NILL tints the whole row with the
		// colour passed to the constructor.
		if((mArrayList.get(position).EDIT_STATUS != null) && !(mArrayList.get(position).EDIT_STATUS.equals(Constants.EDIT_STATUS_NILL)))
		{
			holder.mCompleteLayout.setBackgroundColor(mTransparentColor);
		}
		
		// Only the exact string "1" shows "Paid"; any other value leaves the layout's text.
		if(((mArrayList.get(position).PAYMENT_STATUS) != null) && (mArrayList.get(position).PAYMENT_STATUS.equals("1")))
		{
			holder.mPaymentID.setText("Paid");
		}
		return view;
	}
	
	class ViewHolder 
	{
		TextView mAggregatorName, mAggregatorId, mPaymentID,mDateTime;
		LinearLayout mCompleteLayout;
		TextView verification_status;
	}
	
	
	/**
	 * Parses a millisecond timestamp string and formats it as "MMM d, yyyy" in the default zone
	 * and locale. For example, "86400000" gives "Jan 2, 1970" in UTC with an English locale. Null
	 * or non-numeric input is caught and returns "".
	 */
	public String GetDateTime(String mUnixTime)
	{
		String s ="";
		try
		{
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = TimeZone.getDefault();

			long mTime  = Long.parseLong(mUnixTime);
			calendar.setTimeInMillis(mTime);
			calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
			
		    SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		    Date currenTimeZone = new Date(mTime);
		    s = sdf.format(currenTimeZone);
		}
		catch (Exception e) {  }
		
		return  s;
	}
}
