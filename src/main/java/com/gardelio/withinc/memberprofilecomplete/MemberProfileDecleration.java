/*
 * Fragment that shows a declaration text and a checkbox inside MemberProfileScreenActivity,
 * reading and writing that activity's fields directly. Ticking the box marks the activity's shared
 * member object as complete, and unticking resets it. If the activity already records the
 * declaration as complete, the box starts ticked and disabled. The text is fetched from the
 * membership database on a background task, using the activity's organisation id, and shown when
 * the task finishes.
 */
package com.gardelio.withinc.memberprofilecomplete;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

public class MemberProfileDecleration extends Fragment {

	public CheckBox mDeclerationCheckBox;
	private TextView mDecleration;
	private int mOrganiZationID;
	LinearLayout mEmptyFrame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MemberProfileScreenActivity) getActivity()).setHeaderTitle("Declaration");
		View view = inflater.inflate(R.layout.memberprofile_decleration, null);
		mDecleration=(TextView)view.findViewById(R.id.member_profile_decleration_text);
		mDeclerationCheckBox = (CheckBox) view
				.findViewById(R.id.member_profile_decleration);
		mDeclerationCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// This flag is the only place the fragment records the user's choice;
						// unCheckDeclaration clears it through this same listener.
						if (isChecked) {
							((MemberProfileScreenActivity) getActivity()).mMemberObject.EDIT_STATUS=Constants.EDIT_STATUS_COMPLETE;
						} else {
							((MemberProfileScreenActivity) getActivity()).mMemberObject.EDIT_STATUS=Constants.EDIT_STATUS_NILL;
						}
					}
				});
		// The listener is attached before setChecked(true), so restoring a completed declaration
		// also sets the member object to complete.
		if(((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete)
		{
			mDeclerationCheckBox.setChecked(true);
			mDeclerationCheckBox.setEnabled(false);
		}
	
		// The org id is read here before the task starts, because doInBackground reads this field
		// off the main thread.
		mOrganiZationID=((MemberProfileScreenActivity) getActivity()).getOrgId();
		GetDecleration();
		return view;
	}
	
	public void GetDecleration()
	{
		AsyncGetDeclerationDataBaseTask mTAsk = new AsyncGetDeclerationDataBaseTask();
	    mTAsk.execute();
	}
	
	public void unCheckDeclaration()
	{
		mDeclerationCheckBox.setChecked(false);
	}
	
	public class AsyncGetDeclerationDataBaseTask extends AsyncTask<Void, Void, String> {

		@Override
		public String doInBackground(Void... records) 
		{
			// The query runs off the UI thread; onPostExecute then puts the returned string into
			// the declaration text on the UI thread.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetDeclerationMember(mOrganiZationID);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			mDecleration.setText(result);
		}
	}
}
