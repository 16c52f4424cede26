/*
 * Fragment that shows a list of image rows, each of which opens a different about-screen activity
 * when tapped. It also logs a screen view to the analytics tracker whenever its view is built. The
 * row count comes from the label array plus one, each row shows the drawable at the same index in
 * mThumbIds, and the click handler maps indexes 0 to 3 to four activities, so these three pieces
 * must stay in step. The labels are copied into a list, but rows display only images.
 */
package com.gardelio.withinc.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class IncPartyFragment extends Fragment 
{
	private ListView mListview;
	private MobileArrayAdapter mAdapter = null;
	ArrayList<String> mIncPartyStrings = new ArrayList<String>();
	/**
	 * Holds three labels; getCount adds one to reach the four rows that match mThumbIds.
	 */
	public String[] mStrings = { "OUR VISION", "OUR LEADERS", "OUR VALUES"};
	/**
	 * Indexed by row position in getView. Its length must be at least getCount, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Integer[] mThumbIds = 
		{
				R.drawable.party, R.drawable.values,
				R.drawable.structure,R.drawable.mission
		};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.inc_party_view, null);
		mListview = (ListView) view.findViewById(R.id.listView1);

		mAdapter = new MobileArrayAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) 
			{
				try 
				{
					// Each of the four indexes starts one activity, and indexes outside 0 to 3 do
					// nothing. Any exception thrown while starting an activity is ignored.
					if (index == 0) 
					{	
						Intent mIntent = new Intent(getActivity(), OurPartyFragment.class);
						startActivity(mIntent);
					}
					if (index == 1) 
					{	
						Intent mIntent = new Intent(getActivity(), OurValuesFragment.class);
						startActivity(mIntent);
					}
					if (index == 2)
					{
						Intent mIntent = new Intent(getActivity(), OurStructureFragment.class);
						startActivity(mIntent);
					}
					if (index == 3)
					{
						Intent mIntent = new Intent(getActivity(), OurMissionFragment.class);
						startActivity(mIntent);
					}
				} catch (Exception e) {
				}
			}
		});

		// Requires the hosting activity's Application to be an AnalyticsHelper, because the
		// tracker lookup casts it.
		StartGoogleAnalyticsAppTracker();
		return view;
	}

	public class MobileArrayAdapter extends BaseAdapter 
	{
		private final Context context;

		/**
		 * Rebuilds mIncPartyStrings from mStrings each time an adapter is made, so recreating the
		 * view does not duplicate entries.
		 */
		public MobileArrayAdapter(Context context) 
		{
			this.context = context;
			mIncPartyStrings.clear();
			for(int index = 0 ; index < mStrings.length ; index++)
				mIncPartyStrings.add(mStrings[index]);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewholder;
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_party_list_content, parent, false);

				viewholder = new ViewHolder(convertView);
				convertView.setTag(viewholder);
			} else
				viewholder = (ViewHolder) convertView.getTag();
			
			// Only the image is set; the label strings are not shown in the row.
			viewholder.mIncParty.setImageResource(mThumbIds[position]);
			return convertView;
		}

		@Override
		public int getCount() {
			// 3 labels plus 1 gives 4 rows, one per thumbnail and one per click index.
			return mStrings.length + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		class ViewHolder 
		{
			ImageView mIncParty;

			public ViewHolder(View view) 
			{
				mIncParty = (ImageView) view.findViewById(R.id.inc_party_image);
			}
		}
	}
	
	//#### Start GoogleAnalytics App Tracker ####//
			public void StartGoogleAnalyticsAppTracker()
			{
				// Uses the app-level tracker. The screen name stays set on the tracker, so this
				// hit and later ones from it are sent under "About-Party".
				Tracker t = ((AnalyticsHelper) getActivity().getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
				t.setScreenName("About-Party");
				t.send(new HitBuilders.AppViewBuilder().build());
			}
}
