/*
 * Supplies an expandable list where each group is a topic title and its single child is a WebView
 * that loads a bundled HTML page. The type string given at construction picks one of two pairs of
 * parallel arrays, help or FAQ, and each count, title and URL lookup checks that string again in
 * the same way. Group index i maps to title i and page i, so each title array and its URL array
 * must keep the same length and order. groupStatus holds one open/closed flag per group. The
 * activity's listeners write it through setExpandedGroup, and it is read when headers are drawn to
 * pick the plus or minus icon.
 */
package com.gardelio.withinc.howtouse;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withinc.R;

public class HowToUseExpListviewAdapter extends BaseExpandableListAdapter {

	private HeaderViewHolder mHeaderViewHolder;
	private final LayoutInflater mInflater;
	Resources mResource;
	/**
	 * Titles for the help set; entry i is paired with mFileNameForHelp[i], and each array has ten
	 * entries.
	 */
	private String[] mGroupNameForHelpSection={"Manage News", 
			"Know more about the INC",
			"Membership","Already a Member?", "Enrol new Members to the INC",
			"View Member List","Add/Edit Member Details", 
			"Sync Data", "Download Membership Report","Update District/ Block List"};
	
	private String[] mFileNameForHelp={"file:///android_asset/a1.html", "file:///android_asset/a2.html",
			"file:///android_asset/a3.html","file:///android_asset/a4.html", "file:///android_asset/a5.html",
			"file:///android_asset/a6.html","file:///android_asset/a8_1.html", "file:///android_asset/a8.html", 
			"file:///android_asset/a9.html","file:///android_asset/a32.html"};
	
	private String[] mGroupNameForFAQSection={"Eligibility for INC Membership","Age Criteria",
			"Is multiple party membership allowed?",
			"Is INC Membership open for a specific period ?","How can I become an INC Member ?",
			"What is the Member ID ?","Am I a member once as I receive my Member ID ?",
			"What is Membership Status ?","Membership fee",
			"Membership duration", "Are any documents required ?",
			"Can I provide any other government ID ?","Regarding contact details"
	};
	
	private String[] mFileNameForFAQ={"file:///android_asset/a20.html", "file:///android_asset/a21.html",
			"file:///android_asset/a22.html","file:///android_asset/a23.html", "file:///android_asset/a24.html",
			"file:///android_asset/a25.html","file:///android_asset/a26.html", "file:///android_asset/a26_1.html", 
			"file:///android_asset/a27.html","file:///android_asset/a28.html", "file:///android_asset/a29.html",
			"file:///android_asset/a30.html","file:///android_asset/a31.html"};
	
	
	/**
	 * One flag per group, where 1 means open and 0 closed. It is sized in the constructor to the
	 * chosen set's length, so every group starts at 0 (closed).
	 */
	private int[] groupStatus;
	String mType="";

	/**
	 * Expects a position within the current set; the activity's listeners pass 1 on expand and 0
	 * on collapse.
	 */
	public void setExpandedGroup(int expandedGroupPos, int state) {
		groupStatus[expandedGroupPos] = state;
	}

	public HowToUseExpListviewAdapter(LayoutInflater inflater,
			Resources resource, String type) {
		mInflater = inflater;
		this.mResource = resource;
		mType=type;
		if(mType.equalsIgnoreCase("Help"))
			groupStatus=new int[mGroupNameForHelpSection.length];
		else
			groupStatus=new int[mGroupNameForFAQSection.length];
			
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child and group objects are just their positions; no richer data is attached to them.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// A fresh view is inflated for every child; convertView is not reused.
		childViewHolder = new ChildViewHolder();
		convertView = mInflater.inflate(R.layout.how_to_use_child_layout, null);
		childViewHolder.mWebView= (WebView) convertView.findViewById(R.id.how_to_use_child_layout_webView);
		// The group position indexes the URL array directly; for example, FAQ group 7 loads
		// a26_1.html.
		if(mType.equalsIgnoreCase("Help"))
			childViewHolder.mWebView.loadUrl(mFileNameForHelp[groupPosition]);
		else
			childViewHolder.mWebView.loadUrl(mFileNameForFAQ[groupPosition]);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each topic has exactly one child, the page view.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return mType.equalsIgnoreCase("Help")?mGroupNameForHelpSection.length:mGroupNameForFAQSection.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header rows are recycled: a new view and holder are built only when none is passed in,
		// and the holder is stored on the view's tag for later calls.
		if (convertView == null) {
			mHeaderViewHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.how_to_use_header_layout, null);
			mHeaderViewHolder.mLayout=(LinearLayout)convertView.findViewById(R.id.how_to_use_header_layout_Liner);
			mHeaderViewHolder.mTextView = (TextView) convertView.findViewById(R.id.how_to_use_header_layout_textview);
			mHeaderViewHolder.mGroupIndiactor=(ImageView)convertView.findViewById(R.id.how_to_use_header_layout_imageView);
			convertView.setTag(mHeaderViewHolder);
		} else {
			mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
		}
		// The icon follows groupStatus rather than the isExpanded argument: minus when the flag is
		// 1, plus otherwise.
		if (groupStatus[groupPosition] == 1) {
			mHeaderViewHolder.mGroupIndiactor.setImageResource(R.drawable.circle_minus);
		} else {
			mHeaderViewHolder.mGroupIndiactor.setImageResource(R.drawable.circle_plus);
		}
		if(mType.equalsIgnoreCase("Help"))
			mHeaderViewHolder.mTextView.setText(mGroupNameForHelpSection[groupPosition]);
		else
			mHeaderViewHolder.mTextView.setText(mGroupNameForFAQSection[groupPosition]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which stay fixed because the arrays do not change after construction.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ChildViewHolder {
		WebView mWebView;
	}

	class HeaderViewHolder {
		LinearLayout mLayout;
		TextView mTextView;
		ImageView mGroupIndiactor;
	}
}
