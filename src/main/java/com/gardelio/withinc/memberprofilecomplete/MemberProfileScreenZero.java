/*
 * Loads the member being edited on a background thread, copies it into the hosting profile
 * activity's shared member object, and shows the basic contact fields from that object. The read
 * starts when the view is created. The task shows a progress dialog, calls the activity's
 * GetRequestedMember, and on the main thread hands the record to UpdateValuesToParent. That method
 * either sets up a new member or copies each stored field across, then fills the seven text
 * fields. If the activity's declaration flag is set, the fields are locked; otherwise each
 * keystroke is written back into the activity's member object, the state this page shares with the
 * activity.
 */
package com.gardelio.withinc.memberprofilecomplete;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Every read and write of member data goes through the hosting activity cast to
 * MemberProfileScreenActivity, so the fragment works only inside that activity.
 */
public class MemberProfileScreenZero extends Fragment {

	/**
	 * These seven fields mirror FIRST_NAME, LAST_NAME, MOBILE1, EMAIL, ADDRESS, CITY and PINCODE
	 * of the activity's mMemberObject; they are bound again each time onCreateView runs.
	 */
	private EditText mMember_First_Name;

	private EditText mMember_Last_Name;

	private EditText mMemberPhone;

	private EditText mMemberEmail;

	private EditText mMemberAddress;

	private EditText mMemberCity;

	private EditText mMemberPincode;

	/**
	 * Shared by the fragment and its fetch task: the task shows it before the read and dismisses
	 * it after, and onDestroyView also dismisses it.
	 */
	private ProgressDialog mprogressDialog;

	private String mMemberTempId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and not attached here; the fragment framework adds the returned
		// view to the container itself.
		View view = inflater.inflate(R.layout.membership_profile_layout_0, null);

		// A new dialog is made with each view, bound to the activity current at that time.
		mprogressDialog = new CustomProgressDialogClass(getActivity());

		mMember_First_Name = (EditText) view
				.findViewById(R.id.membership_fname);

		mMember_Last_Name = (EditText) view.findViewById(R.id.membership_lname);

		mMemberPhone = (EditText) view.findViewById(R.id.membership_number);

		mMemberEmail = (EditText) view.findViewById(R.id.membership_email);

		mMemberAddress = (EditText) view.findViewById(R.id.membership_address);

		mMemberCity = (EditText) view.findViewById(R.id.membership_city);

		mMemberPincode = (EditText) view.findViewById(R.id.membership_pincode);

		((MemberProfileScreenActivity) getActivity()).setHeaderTitle("Basic Profile");

		// The fields stay empty at this point; they are filled later on the main thread, once the
		// background read returns.
		GetMemberComplteObject();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The read may still run; its progress dialog goes with this page's window.
		if (mprogressDialog != null && mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
	}

	/**
	 * Locks a field for read-only display: it can take focus neither by key nor by touch, cannot
	 * be clicked, and is drawn disabled.
	 */
	private void changeFocusOfEdittext(EditText edittext) {
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);

	}

	/**
	 * A new task is made on each call because an AsyncTask instance can be executed only once; the
	 * record comes back through onPostExecute.
	 */
	public void GetMemberComplteObject() {

		FetchProfileDetails task = new FetchProfileDetails();

		task.execute();
	}

	/**
	 * Runs on the main thread with the record read for the activity and merges it into the
	 * activity's mMemberObject, mRequestMemberID and mIsDeclarationStatusComplete; fields of a
	 * stored record are copied one by one into the existing object rather than replacing it.
	 */
	public void UpdateValuesToParent(Member_Object result) {

		// A loaded record without a contact id is a new member. It keeps the id the activity was
		// given; a fresh id is made only when it has none. That id comes from epoch milliseconds,
		// which do not depend on the GMT zone chosen; 1500000000000L becomes "1500000000000".
		if (result.MEMBER_CONTACT_ID == null) {
			// No stored member yet: the current GMT time becomes the new request id
			if (((MemberProfileScreenActivity) getActivity()).mRequestMemberID == null)
				((MemberProfileScreenActivity) getActivity()).mRequestMemberID = String
						.valueOf(Calendar.getInstance(
								TimeZone.getTimeZone("GMT")).getTimeInMillis());

			((MemberProfileScreenActivity) getActivity()).mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.VERIFICATION_STATUS = Constants.VERIFICATION_STATUS_NILL;
			((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete = false;
		} else {
			((MemberProfileScreenActivity) getActivity()).mRequestMemberID = result.MEMBER_CONTACT_ID;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.FIRST_NAME = result.FIRST_NAME;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.LAST_NAME = result.LAST_NAME;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MOBILE1 = result.MOBILE1;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.EMAIL = result.EMAIL;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ADDRESS = result.ADDRESS;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE = result.STATE_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PINCODE = result.PINCODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BARCODE = result.BARCODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PHOTO_LINK = result.PHOTO_LINK;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.SEX_CODE = result.SEX_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.DOB = result.DOB;
			// A record with no edit status has not been declared, like EDIT_STATUS_NILL.
			if (result.EDIT_STATUS == null) {
				// Written back into result so that the case-insensitive compare just below never
				// calls equalsIgnoreCase on null.
				result.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
			}
			((MemberProfileScreenActivity) getActivity()).mMemberObject.EDIT_STATUS = result.EDIT_STATUS;
			// Case is ignored, so a stored status that differs from EDIT_STATUS_COMPLETE only in
			// letter case still locks the page; any other value, NILL included, leaves it
			// editable.
			if (result.EDIT_STATUS.equalsIgnoreCase(Constants.EDIT_STATUS_COMPLETE)) {
				((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete = true;
			} else {
				((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete = false;
			}
			// A missing sync status is stored as SYNC_STATUS_NILL, unlike VERIFICATION_STATUS
			// below, which is copied as it is, null included.
			if (result.SYNC_STATUS == null) {
				((MemberProfileScreenActivity) getActivity()).mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
			} else {
				((MemberProfileScreenActivity) getActivity()).mMemberObject.SYNC_STATUS = result.SYNC_STATUS;
			}
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MODIFIED_ON = result.MODIFIED_ON;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MODIFIED_BY = result.MODIFIED_BY;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.VERIFICATION_STATUS = result.VERIFICATION_STATUS;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = result.ASSEMBLY_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = result.BOOTH_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.WARD_CODE = result.WARD_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MANDALAM_CODE = result.MANDALAM_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.CATEGORY_CODE = result.CATEGORY_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.RELATION_CODE = result.RELATION_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.RELATIVE_NAME = result.RELATIVE_NAME;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MEMBER_STATUS = result.MEMBER_STATUS;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE = result.PARLIAMENT_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE = result.DISTRICT_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.COLLEGE_CODE = result.COLLEGE_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.CITY = result.CITY;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MOBILE2 = result.MOBILE2;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.MIDDLE_NAME = result.MIDDLE_NAME;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.LANDLINE1 = result.LANDLINE1;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.LANDLINE2 = result.LANDLINE2;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ORGANIZATION_CODE = result.ORGANIZATION_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYAT_CODE = result.PANCHAYAT_CODE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PAYMENT_STATUS = result.PAYMENT_STATUS;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.CREATED_ON = result.CREATED_ON;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BPL_STATUS = result.BPL_STATUS;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.CASTE = result.CASTE;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.VOTER_ID = result.VOTER_ID;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = result.PANCHAYT_NAME;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BLOCK_CODE = result.BLOCK_CODE;

			if (result.ORGANIZATION_CODE != null) {

			}

			// The activity's setters for parliament, assembly and booth are called only for codes
			// the record holds; for a null code the setter is not called at all.
			if (result.PARLIAMENT_CODE != null) {
				((MemberProfileScreenActivity) getActivity()).setParlimentId(result.PARLIAMENT_CODE);
			}

			if (result.ASSEMBLY_CODE != null) {
				((MemberProfileScreenActivity) getActivity()).setAssembly(result.ASSEMBLY_CODE);
				
			}

			if (result.BOOTH_CODE != null) {
				((MemberProfileScreenActivity) getActivity()).setBooth(result.BOOTH_CODE);
			}

		}
		
		// Both branches end here, so the fields always show the activity's object; for a new
		// member that is whatever the object already held.
		updatPreFillData();

	}

	/**
	 * Copies the seven contact values from the activity's object into the fields; a null value
	 * shows as an empty field, since TextView treats null text as empty.
	 */
	private void updatPreFillData(){
		mMember_First_Name
				.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.FIRST_NAME);

		mMember_Last_Name
				.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.LAST_NAME);

		mMemberPhone.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.MOBILE1);

		mMemberAddress
				.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.ADDRESS);

		mMemberCity.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.CITY);

		mMemberPincode
				.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.PINCODE);

		mMemberEmail.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.EMAIL);

		// Called after every setText above, so the watchers that updateUI adds are not fired by
		// this prefill.
		updateUI();
	
	}

	private void updateUI() {
		// The declaration flag set in UpdateValuesToParent picks the mode: editable with
		// write-back, or locked.
		if (!((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete) {
			// Each watcher copies the whole field text into the matching member field on every
			// change; the before and after callbacks do nothing. Typing "Ann" stores "A", then
			// "An", then "Ann".
			mMember_First_Name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.FIRST_NAME = mMember_First_Name
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mMember_Last_Name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.LAST_NAME = mMember_Last_Name
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// MOBILE1 is stored as the typed text; no format or length check is made here.
			mMemberPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.MOBILE1 = mMemberPhone
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mMemberEmail.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.EMAIL = mMemberEmail
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mMemberAddress.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.ADDRESS = mMemberAddress
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mMemberCity.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.CITY = mMemberCity
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// PINCODE is likewise kept as text, so leading zeros typed by the user are preserved.
			mMemberPincode.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					((MemberProfileScreenActivity) getActivity()).mMemberObject.PINCODE = mMemberPincode
							.getText().toString();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		} else {
			// No watchers are attached in this branch, so the shared object cannot be changed from
			// this page.
			changeFocusOfEdittext(mMember_First_Name);
			changeFocusOfEdittext(mMember_Last_Name);
			changeFocusOfEdittext(mMemberAddress);
			changeFocusOfEdittext(mMemberCity);
			changeFocusOfEdittext(mMemberEmail);
			changeFocusOfEdittext(mMemberPincode);
			changeFocusOfEdittext(mMemberPhone);
		}
	}

	/**
	 * Reads the member off the main thread; onPreExecute and onPostExecute run on the main thread,
	 * before and after doInBackground.
	 */
	private class FetchProfileDetails extends
			AsyncTask<Void, Member_Object, Member_Object> {

		// Taken when the task is made: the page may be left or rotated while the read runs.
		private MemberProfileScreenActivity mActivity = (MemberProfileScreenActivity) getActivity();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Shows only if not already up, so a dialog already on screen is not shown a second
			// time.
			if (mprogressDialog != null && !mprogressDialog.isShowing()) {

				mprogressDialog.show();

			}
		}

		@Override
		protected Member_Object doInBackground(Void... params) {

			// Whatever GetRequestedMember returns, including a record with no contact id, becomes
			// onPostExecute's argument.
			return mActivity.GetRequestedMember();

		}

		@Override
		protected void onPostExecute(Member_Object result) {

			// The dialog is closed before the activity check, so it does not stay up when the
			// result is dropped.
			if (mprogressDialog != null && mprogressDialog.isShowing()) {

				mprogressDialog.dismiss();

			}

			// A page left or rotated meanwhile has no activity to fill.
			if (getActivity() == null) {
				return;
			}

			// Past the check, the fragment is still attached, so the repeated getActivity casts in
			// UpdateValuesToParent have an activity to use.
			UpdateValuesToParent(result);
		}

	}

}
