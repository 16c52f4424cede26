/*
 * Shows the membership success screen and picks one of two layouts from the BARCODE preference.
 * The string true picks the already-member layout; anything else, including a missing value, picks
 * the new-member layout. Both paths load the same local new_member.html page into whichever
 * WebView was found and show the first stored member's barcode in bold. The Add Members button
 * stores ADDMEMBERS as true and asks the parent HomeFragment to change fragments.
 */
package com.gardelio.withinc.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.update.HomeFragment;
import com.gardelio.withinc.utils.ReusableComponents;

public class MemberShipSuccessful extends Fragment
{
	private Button mAddMembers ;
	private TextView mSuccessText ;
	private WebView mAlreadyMemberWebview = null , mNewMemberWebview = null ;
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	View view   ;
	
	SharedPreferences mPrefs = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE) ;
	String mData = mPrefs.getString("BARCODE", "") ;
	
	if(mData.equals("true"))
	{
	view = inflater.inflate(R.layout.members_success_already_member , null);
	mAlreadyMemberWebview =(WebView)view.findViewById(R.id.members_sucess_already_member_webview1);
	}
	else
	{
	view = inflater.inflate(R.layout.membership_success, null) ;
	mNewMemberWebview =(WebView)view.findViewById(R.id.members_sucess_member_webview1);
	}
	
	mAddMembers = (Button)view.findViewById(R.id.success_addmembers);
	
	mSuccessText = (TextView)view.findViewById(R.id.mSuccessTextView);
	
	Member_Object mMember_Object  = new Member_Object() ;
	// The member is read synchronously while the view is being built.
	mMember_Object = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
	
	SpannableStringBuilder sb = null ;
	
	try 
	{
	// Splitting at index 4 and joining again gives back the same text: 12345678 becomes 1234 plus
	// 5678, which is 12345678 again. A barcode that is null or shorter than four characters throws
	// here. The catch swallows it and sb stays null, so the text view shows no text.
	String mFirstHalf = mMember_Object.BARCODE.substring(0, 4);
	String mSecondHalf = mMember_Object.BARCODE.substring(4);
	String mBarCode =  mFirstHalf + mSecondHalf ;
	
	 sb = new SpannableStringBuilder(mBarCode);
	 StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
	 sb.setSpan(bss, 0, mBarCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE); // make the whole bar code bold
	}
	catch (Exception e)
	{
	
	}
	mSuccessText.setText(sb);
	
	
	mAddMembers.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			StartQuickADD();	
		}
	});
	
	
	// At most one of the two WebViews is set, depending on the layout picked above, so at most one
	// branch runs.
	if(mAlreadyMemberWebview!=null)
	{
		mAlreadyMemberWebview.loadUrl("file:///android_asset/new_member.html");
	    mAlreadyMemberWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    mAlreadyMemberWebview.setHorizontalScrollBarEnabled(false);
	    mAlreadyMemberWebview.setVerticalScrollBarEnabled(false);
	    mAlreadyMemberWebview.getSettings().setUseWideViewPort(false);
	}
	else if(mNewMemberWebview != null)
	{
		mNewMemberWebview.loadUrl("file:///android_asset/new_member.html");
	    mNewMemberWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    mNewMemberWebview.setHorizontalScrollBarEnabled(false);
	    mNewMemberWebview.setVerticalScrollBarEnabled(false);
	    mNewMemberWebview.getSettings().setUseWideViewPort(false);
	}

	return view ;
	}
	
	
	public void StartWebViewLoad()
	{
		
	}
	
	/**
	 * Commits ADDMEMBERS before calling the parent, so the flag is already stored when
	 * callForChangeFragment runs. The fragment must be nested inside a HomeFragment, or the cast
	 * fails.
	 */
	public void StartQuickADD()
	{
	SharedPreferences prefs = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("ADDMEMBERS", "true");
	editor.commit();
	HomeFragment HomeFrag = (HomeFragment)getParentFragment();
	HomeFrag.callForChangeFragment();
	}
}
