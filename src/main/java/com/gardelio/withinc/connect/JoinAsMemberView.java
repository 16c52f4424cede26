/*
 * Presents a choice between two ways to join. One button starts the GetBarCodeView activity and
 * the other starts MemberProfileScreenActivity, each through a plain Intent with no extras. The
 * fragment keeps no state between clicks; its fields only hold the inflated buttons and a progress
 * dialog built from the host activity.
 */
package com.gardelio.withinc.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardelio.withinc.R;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.utils.CustomProgressDialogClass;

public class JoinAsMemberView extends Fragment
{
	private Button mAlreadyMember = null ;
	private Button mNewMember = null ;
	private ProgressDialog mprogressDialog;
	public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState)
	{
		// Inflating with a null parent means layout parameters on the root of
		// join_as_member_view_layout are not applied against the container.
		View view  = inflater.inflate(R.layout.join_as_member_view_layout, null);
		mprogressDialog=new CustomProgressDialogClass(getActivity());
		
		mAlreadyMember  = (Button) view.findViewById(R.id.already_member);
		mNewMember = (Button) view.findViewById(R.id.already_membccer);
		
		mAlreadyMember.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			startSubmitBarCodeView();	
			}
		});
		
		mNewMember.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startMemberProfileScreenActivity();
			}
		});
		
		return view;
	}
	
	private void startSubmitBarCodeView()
	{
	Intent mStart  = new Intent(getActivity() , GetBarCodeView.class);
	startActivity(mStart);
	}
	
	private void startMemberProfileScreenActivity()
	{
		Intent mStart  = new Intent(getActivity() , MemberProfileScreenActivity.class);
		startActivity(mStart);
	}

}
