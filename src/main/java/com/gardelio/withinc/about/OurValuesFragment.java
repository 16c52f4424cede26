/*
 * Activity that lists five values in an expandable list. Each group header shows a picture and an
 * arrow, and its single child is a WebView that loads the matching bundled HTML page. image_arry
 * and text_array are parallel arrays indexed by group position, and groupStatus records which
 * groups are open so getGroupView can choose the arrow. The expand and collapse listeners keep
 * groupStatus in step with the list, and the first group is opened at start.
 */
package com.gardelio.withinc.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;

public class OurValuesFragment extends ActionBarClass
{
	LayoutInflater mInflater;
	ExpandableListView expandListview;
	//************************ Array Values for the row ******************************/
	private int[] image_arry = { R.drawable.secularism,R.drawable.democracy,
								 R.drawable.inclusive,R.drawable.socialisum,
								 R.drawable.nation};
	/**
	 * Holds one flag per group, 1 when expanded and 0 when collapsed. It is sized from image_arry
	 * so its indexes match group positions.
	 */
	private int[] groupStatus = new int[image_arry.length];
	
	/**
	 * Must hold as many entries as image_arry, because getChildView indexes it by the same group
	 * position.
	 */
	private String[] text_array = { "file:///android_asset/secular.html",
									"file:///android_asset/democracy.html",
									"file:///android_asset/development.html",
									"file:///android_asset/socialjustice.html",
									"file:///android_asset/nationalism.html"};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Our Values");
		setContentView(R.layout.our_values);
		
		mInflater = getLayoutInflater();
		expandListview= (ExpandableListView)findViewById(R.id.expandableListView1);
		expandListview.setAdapter(new ExpandableListviewAdapterClass());

		expandListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
            public void onGroupExpand(int groupPosition) 
            {
            	// Expanding group 2, for example, sets groupStatus[2] to 1, so the next redraw of
            	// that header shows the down arrow.
            	groupStatus[groupPosition] = 1;
            }
		});
		expandListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
                {
          public void onGroupCollapse(int groupPosition)
                  {
        	  // Resets the flag so the header shows the next arrow again.
        	  groupStatus[groupPosition] = 0;
	   }
             });
		// Called after the listeners are set, so the expand listener marks group 0 as open and its
		// header starts with the down arrow.
		expandListview.expandGroup(0);
	}

	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {
	}

	/**
	 * Holds the WebView of a child row so a recycled row can load new content without another
	 * lookup.
	 */
	public static class ViewHolderFooter
	{
		WebView webview ;
	}

	public static class ViewHolderHeder
	{
		ImageView photo;
		ImageView arrow;
	}

	public class ExpandableListviewAdapterClass extends BaseExpandableListAdapter
	{
		/**
		 * Both holders are adapter fields that are reassigned on every call; getGroupView and
		 * getChildView read them only within that call.
		 */
		ViewHolderFooter viewholderFooter;
		ViewHolderHeder viewholderHeader;
		
		@Override
		public int getGroupCount() 
		{
			return image_arry.length;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Each value has exactly one child, the WebView that holds its text.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are plain positions, so the list is told not to treat them as stable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
									View convertView, ViewGroup parent) 
		{
			if(convertView == null)
			{
				viewholderHeader = new ViewHolderHeder();
				convertView = mInflater.inflate(R.layout.exp_header_view, null);
				//Initialization//
				viewholderHeader.photo = (ImageView) convertView.findViewById(R.id.exp_heder_image);
				viewholderHeader.arrow = (ImageView)convertView.findViewById(R.id.exp_heder_image_arrow);
				convertView.setTag(viewholderHeader);
			}
			else
				viewholderHeader = (ViewHolderHeder)convertView.getTag();
			
			//Updation//
			viewholderHeader.photo.setImageResource(image_arry[groupPosition]);
			
			// A value of 0 shows the next arrow for a closed group; any other value shows the down
			// arrow.
			if (groupStatus[groupPosition] == 0)
				viewholderHeader.arrow.setImageResource(R.drawable.arrow_next);
			else
				viewholderHeader.arrow.setImageResource(R.drawable.arrow_down);
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
									View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				viewholderFooter = new ViewHolderFooter();
			convertView = mInflater.inflate(R.layout.exp_child_layout, null);
				 //Initialization//
		viewholderFooter.webview=(WebView)convertView.findViewById(R.id.exp_child_layout_webView);
				convertView.setTag(viewholderFooter);
			}
			else
				viewholderFooter = (ViewHolderFooter) convertView.getTag();
			
			// Runs on every bind, so a recycled child row reloads the page for its new group.
			viewholderFooter.webview.loadUrl(text_array[groupPosition]);
			return convertView;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// The list does not treat child rows as selectable or clickable items.
			return false;
		}
	}
}
