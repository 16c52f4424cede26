/*
 * Shows a list screen whose adapter always reports twenty rows, each inflated from
 * member_list_content with no data bound, so every row looks the same. Rows are recycled through
 * convertView. A ViewHolder is attached as the row tag only when a row is first inflated. getItem
 * returns null and every row id is 0.
 */
package com.gardelio.withinc.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.R;

public class MemberListView extends FragmentActivity

{
	private MobileArrayAdapter mAdapter  = null ;
	private ListView mListview ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.members_list);
	mListview  = (ListView)findViewById(R.id.member_list_data);
	mAdapter = new MobileArrayAdapter(this);
	mListview.setAdapter(mAdapter);
	}
	
	
	public class MobileArrayAdapter extends BaseAdapter 
	{
		private final Context context;
		public MobileArrayAdapter(Context context) 
		{
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
		View rowView = null;  
			// A new row is inflated only when the ListView has no recycled view to offer; passing
			// parent with false gives the row the list's layout parameters without attaching it.
			if(convertView == null)
			  {
				rowView = LayoutInflater.from(MemberListView.this).inflate(R.layout.member_list_content,parent, false);
				ViewHolder holder = new ViewHolder(rowView);
				rowView.setTag(holder);
			  }
			else
			 {
				rowView = convertView;
				ViewHolder tag = (ViewHolder) rowView.getTag();
			 }
		  return rowView;
			
		}

		class ViewHolder
		{
			TextView mIncParty ;
			public ViewHolder(View v) 
			{
			
			}
		}

		@Override
		public int getCount() {
			return 20 ;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

	}
	

}
