package com.gardelio.withinc.memberprofilecomplete;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.utils.CustomDialogBoxWithListview;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Second profile page: photo, EPIC voter id, date of birth, gender and category. Like the other
 * pages it fills its fields from the activity's mMemberObject and writes every change back into it,
 * or locks the fields once the declaration is complete.
 */
public class MemberProfileScreenOne extends Fragment implements View.OnClickListener {

	/**
	 * Document id of the profile photo in membership_docs; ProfileView reads the photo back by it.
	 */
	private static final String PROFILE_PHOTO_DOC_ID = "23";

	private ImageView mPhoto;
	private Button mCamera, mGallery;
	private EditText mVoterId;
	private TextView mDob, mCategory;
	private RadioGroup mGender;
	private RadioButton mMale, mFemale;

	public MemberProfileScreenOne()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.membership_profile_layout_1, null);
		this.mPhoto = (ImageView) view.findViewById(R.id.membership_profile_layout_1_imageView_photo);
		this.mCamera = (Button) view.findViewById(R.id.membership_profile_layout_1_button_camera);
		this.mGallery = (Button) view.findViewById(R.id.membership_profile_layout_1_button_gallery);
		this.mVoterId = (EditText) view.findViewById(R.id.membership_profile_layout_1_editText_voter_id);
		this.mDob = (TextView) view.findViewById(R.id.membership_profile_layout_1_textView_dob);
		this.mGender = (RadioGroup) view.findViewById(R.id.membership_profile_layout_1_radioGroup_gender);
		this.mMale = (RadioButton) view.findViewById(R.id.membership_profile_layout_1_radioButton_male);
		this.mFemale = (RadioButton) view.findViewById(R.id.membership_profile_layout_1_radioButton_female);
		this.mCategory = (TextView) view.findViewById(R.id.membership_profile_layout_1_textView_category);

		((MemberProfileScreenActivity) getActivity()).setHeaderTitle("Personal Details");

		// Values are set before the listeners are added in updateUI, so prefilling writes nothing
		// back into mMemberObject.
		UpdatePreFilledData();
		updateUI();
		return view;
	}

	private void UpdatePreFilledData() {
		MemberProfileScreenActivity mParent = (MemberProfileScreenActivity) getActivity();
		this.mVoterId.setText(mParent.mMemberObject.VOTER_ID);
		this.mDob.setText(mParent.mMemberObject.DOB);
		if ("M".equals(mParent.mMemberObject.SEX_CODE)) {
			this.mMale.setChecked(true);
		} else if ("F".equals(mParent.mMemberObject.SEX_CODE)) {
			this.mFemale.setChecked(true);
		}
		FetchFromDatabaseToUpdatePreFilledData task = new FetchFromDatabaseToUpdatePreFilledData(mParent.mMemberObject.CATEGORY_CODE,
				mParent.mMemberObject.PHOTO_LINK);
		task.execute();
	}

	private void updateUI() {
		if (!((MemberProfileScreenActivity) getActivity()).mIsDeclarationStatusComplete) {
			this.mVoterId.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String mText = mVoterId.getText().toString().trim();
					// Only a well-formed id is kept; anything else leaves VOTER_ID null, so the
					// activity's check on Next asks for it again.
					if (((MemberProfileScreenActivity) getActivity()).isValidVoterID(mText)) {
						((MemberProfileScreenActivity) getActivity()).mMemberObject.VOTER_ID = mText;
						mVoterId.setError(null);
					} else {
						((MemberProfileScreenActivity) getActivity()).mMemberObject.VOTER_ID = null;
						mVoterId.setError(mText.length() > 0 ? getResources().getString(R.string.profile_one_invalid_voter_id) : null);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			this.mGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.membership_profile_layout_1_radioButton_male) {
						((MemberProfileScreenActivity) getActivity()).mMemberObject.SEX_CODE = "M";
					} else if (checkedId == R.id.membership_profile_layout_1_radioButton_female) {
						((MemberProfileScreenActivity) getActivity()).mMemberObject.SEX_CODE = "F";
					}
				}
			});

			this.mDob.setOnClickListener(this);
			this.mCategory.setOnClickListener(this);
			this.mCamera.setOnClickListener(this);
			this.mGallery.setOnClickListener(this);
		} else {
			changeFocusOftextview(this.mVoterId);
			changeFocusOftextview(this.mDob);
			changeFocusOftextview(this.mCategory);
			changeFocusOftextview(this.mMale);
			changeFocusOftextview(this.mFemale);
			this.mCamera.setEnabled(false);
			this.mGallery.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.membership_profile_layout_1_button_camera:
				Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(mCameraIntent, MemberProfileScreenActivity.REQUEST_CAMERA);
				break;
			case R.id.membership_profile_layout_1_button_gallery:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mOpenIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					mOpenIntent.addCategory(Intent.CATEGORY_OPENABLE);
					mOpenIntent.setType("image/*");
					startActivityForResult(mOpenIntent, MemberProfileScreenActivity.SELECT_FILE_KITKAT);
				} else {
					Intent mGetIntent = new Intent(Intent.ACTION_GET_CONTENT);
					mGetIntent.setType("image/*");
					startActivityForResult(Intent.createChooser(mGetIntent, getResources().getString(R.string.profile_one_select_photo)),
							MemberProfileScreenActivity.SELECT_FILE);
				}
				break;
			case R.id.membership_profile_layout_1_textView_dob:
				ShowDatePicker();
				break;
			case R.id.membership_profile_layout_1_textView_category:
				FetchCategory task = new FetchCategory();
				task.execute();
				break;
		}
	}

	/**
	 * Opens on the stored date when there is one, else 18 years back; future dates are not offered.
	 */
	private void ShowDatePicker() {
		Calendar mCalendar = Calendar.getInstance();
		int mYear = mCalendar.get(Calendar.YEAR) - 18, mMonth = mCalendar.get(Calendar.MONTH), mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		String mStoredDob = ((MemberProfileScreenActivity) getActivity()).mMemberObject.DOB;
		try {
			String[] mParts = mStoredDob.split("/");
			int mStoredDay = Integer.parseInt(mParts[0]);
			int mStoredMonth = Integer.parseInt(mParts[1]) - 1;
			int mStoredYear = Integer.parseInt(mParts[2]);
			mDay = mStoredDay;
			mMonth = mStoredMonth;
			mYear = mStoredYear;
		} catch (Exception e) { /** No stored date, or not dd/MM/yyyy. */ }

		DatePickerDialog mDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String mDate = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year);
				mDob.setText(mDate);
				((MemberProfileScreenActivity) getActivity()).mMemberObject.DOB = mDate;
			}
		}, mYear, mMonth, mDay);
		mDialog.getDatePicker().setMaxDate(mCalendar.getTimeInMillis());
		mDialog.show();
	}

	private void CallForCustomDialogClass(ArrayList<KeyValuePairClass> table) {
		CustomDialogBoxWithListview dialog = new CustomDialogBoxWithListview(getActivity().getLayoutInflater(), getActivity().getApplicationContext(), getActivity(), table);
		dialog.show();
		dialog.setDialogResult(new CustomDialogBoxWithListview.DialogResult() {
			@Override
			public void finish(String value, String key) {
				mCategory.setText(value);
				((MemberProfileScreenActivity) getActivity()).mMemberObject.CATEGORY_CODE = key;
			}
		});
	}

	/**
	 * The activity forwards every result to every fragment, so only this page's own request codes
	 * with RESULT_OK are taken. The camera gives a thumbnail in the "data" extra; the gallery gives
	 * a content Uri.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null)
			return;

		Bitmap mBitmap = null;
		Uri mUri = null;
		if (requestCode == MemberProfileScreenActivity.REQUEST_CAMERA) {
			Bundle mExtras = data.getExtras();
			if (mExtras != null)
				mBitmap = (Bitmap) mExtras.get("data");
		} else if (requestCode == MemberProfileScreenActivity.SELECT_FILE || requestCode == MemberProfileScreenActivity.SELECT_FILE_KITKAT) {
			mUri = data.getData();
		} else {
			return;
		}

		String mMemberId = ((MemberProfileScreenActivity) getActivity()).mRequestMemberID;
		if ((mBitmap == null && mUri == null) || mMemberId == null) {
			Toast.makeText(getActivity(), getResources().getString(R.string.profile_one_photo_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncStorePhoto task = new AsyncStorePhoto((MemberProfileScreenActivity) getActivity(), mBitmap, mUri, mMemberId);
		task.execute();
	}

	private void changeFocusOftextview(TextView edittext) {
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);
	}

	/**
	 * Folder the photos are kept in; the S3 download looks for them there too.
	 */
	private static File GetProfileImageFolder(Context mContext) {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getResources().getString(R.string.app_name) + "/Profile Images/");
	}

	/**
	 * Primary key of this member's photo row in membership_users_docs, so a new photo replaces the
	 * old row. Temp ids are epoch milliseconds, so the id with the document id after it fits the
	 * integer key; any other id falls back to its hash.
	 */
	private static String GetPhotoDocumentKey(String mMemberId) {
		if (mMemberId.matches("[0-9]{1,16}"))
			return mMemberId + PROFILE_PHOTO_DOC_ID;
		return String.valueOf(mMemberId.hashCode() & 0x7fffffff);
	}

	/**
	 * Saves the picture as <member id>.jpg in the profile image folder, records it as the member's
	 * photo document, and then shows it and stores its name as PHOTO_LINK.
	 */
	private class AsyncStorePhoto extends AsyncTask<Void, Void, Bitmap> {
		private MemberProfileScreenActivity mParent;
		private Context mContext;
		private Bitmap mBitmap;
		private Uri mUri;
		private String mMemberId;
		private String mFileName;

		public AsyncStorePhoto(MemberProfileScreenActivity mParent, Bitmap mBitmap, Uri mUri, String mMemberId) {
			this.mParent = mParent;
			this.mContext = mParent.getApplicationContext();
			this.mBitmap = mBitmap;
			this.mUri = mUri;
			this.mMemberId = mMemberId;
			this.mFileName = mMemberId + ".jpg";
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				Bitmap mPicture = mBitmap;
				if (mPicture == null)
					mPicture = DecodeScaled(mUri, 800);
				if (mPicture == null)
					return null;

				File mFolder = GetProfileImageFolder(mContext);
				mFolder.mkdirs();
				File mFile = new File(mFolder, mFileName);
				FileOutputStream mOut = new FileOutputStream(mFile);
				try {
					mPicture.compress(Bitmap.CompressFormat.JPEG, 90, mOut);
				} finally {
					mOut.close();
				}

				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.addUserDocs(GetPhotoDocumentKey(mMemberId), mMemberId,
						PROFILE_PHOTO_DOC_ID, mFile.getAbsolutePath(), ReusableComponents.getInstance().APP_ID);
				return mPicture;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Reads the picture at no more than about mMaxSide pixels a side, so a camera-sized file
		 * does not fill the memory.
		 */
		private Bitmap DecodeScaled(Uri mUri, int mMaxSide) throws Exception {
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inJustDecodeBounds = true;
			InputStream mIn = mContext.getContentResolver().openInputStream(mUri);
			try {
				BitmapFactory.decodeStream(mIn, null, mOptions);
			} finally {
				mIn.close();
			}
			int mSample = 1;
			while (mOptions.outWidth / (mSample * 2) >= mMaxSide || mOptions.outHeight / (mSample * 2) >= mMaxSide)
				mSample *= 2;

			BitmapFactory.Options mDecode = new BitmapFactory.Options();
			mDecode.inSampleSize = mSample;
			mIn = mContext.getContentResolver().openInputStream(mUri);
			try {
				return BitmapFactory.decodeStream(mIn, null, mDecode);
			} finally {
				mIn.close();
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.profile_one_photo_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			// The activity keeps the name even if the user has already moved to another page.
			mParent.mMemberObject.PHOTO_LINK = mFileName;
			if (isAdded())
				mPhoto.setImageBitmap(result);
		}
	}

	/**
	 * Loads the name of the stored category and the stored photo, so a reopened page shows the
	 * earlier choices.
	 */
	private class FetchFromDatabaseToUpdatePreFilledData extends AsyncTask<Void, Void, Void> {
		private String mCategoryCode, mPhotoLink, mCategoryName;
		private Context mContext;
		private Bitmap mBitmap;

		public FetchFromDatabaseToUpdatePreFilledData(String mCategoryCode, String mPhotoLink) {
			this.mCategoryCode = mCategoryCode;
			this.mPhotoLink = mPhotoLink;
			this.mContext = getActivity().getApplicationContext();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mCategoryCode != null) {
				for (KeyValuePairClass mPair : ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCategory()) {
					if (mCategoryCode.equals(mPair.key))
						mCategoryName = mPair.value;
				}
			}
			if (mPhotoLink != null && mPhotoLink.trim().length() > 0) {
				File mFile = new File(GetProfileImageFolder(mContext), mPhotoLink);
				if (mFile.exists())
					mBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isAdded())
				return;
			mCategory.setText(mCategoryName);
			if (mBitmap != null)
				mPhoto.setImageBitmap(mBitmap);
		}
	}

	private class FetchCategory extends AsyncTask<Void, Void, ArrayList<KeyValuePairClass>> {
		@Override
		protected ArrayList<KeyValuePairClass> doInBackground(Void... params) {
			return ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCategory();
		}

		@Override
		protected void onPostExecute(ArrayList<KeyValuePairClass> result) {
			if (isAdded())
				CallForCustomDialogClass(result);
		}
	}
}
