/*
 * Activity that shows the signed-in member's profile, or a "details unavailable" notice when the
 * saved VERIFIED preference is not "true". Loading runs as a chain of background tasks.
 * FetchProfileDetails reads the first member record and fills the text views, then calls
 * loadProfilePic. That starts CheckForOldRecordsInDatabase, which looks for a locally stored
 * picture among the member's documents. When that lookup returns nothing, AsyncAmazonSync
 * downloads the picture from S3. mCompleteObject and mMemberTempId are set by the first task and
 * read by the later ones.
 */
package com.gardelio.withinc.connect;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.R;
import com.gardelio.withinc.amazon.AmazonDownload_Class;
import com.gardelio.withinc.amazon.AmazonImageDownload;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

public class ProfileView extends ActionBarClass implements AmazonImageDownload{

	private TextView mName,mSate,mEmail,mMobile,mBarcode,mMemberId;
	private ImageView  mProfilePic;
	private String mMemberTempId,mOrgId;
	/**
	 * Full record from FetchProfileDetails, kept so AsyncAmazonSync can read the barcode, contact
	 * id and photo link; it stays null until that task finishes.
	 */
	Member_Object mCompleteObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Profile");
		this.setContentView(R.layout.profile_view);
		mName = (TextView) this.findViewById(R.id.profile_view_name);
		mSate = (TextView) this.findViewById(R.id.profile_state);
		mEmail = (TextView)this.findViewById(R.id.profile_email);
		mMobile = (TextView)this.findViewById(R.id.profile_mobile);
		mBarcode = (TextView)this.findViewById(R.id.profile_barcode);
		mMemberId = (TextView) this.findViewById(R.id.textView_MemberId);
		mProfilePic = (ImageView) this.findViewById(R.id.profile_pic);
		
		StartGoogleAnalyticsAppTracker();
		
		String MEMBER_FILE_NAME = "MEMBER_FILE_NAME";
		SharedPreferences myprefs = getSharedPreferences(MEMBER_FILE_NAME, MODE_PRIVATE);
		
		// A missing key defaults to "", so only an exact "true" counts as verified; anything else
		// takes the not-found path.
		if((myprefs.getString("VERIFIED", "")).equals("true")){
			FetchProfileDetails task = new FetchProfileDetails();
			task.execute();
		}
		else{
			setProfleNotFound();
		}
	}

	@Override
	public void OnLeftIclconClick(View v) {
		this.onBackPressed();

	}

	@Override
	public void OnRightIconClick(View v) {

	}
	
	public void StartGoogleAnalyticsAppTracker(){
		AnalyticsHelper application = (AnalyticsHelper) getApplication();
		Tracker mTracker = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		mTracker.setScreenName("Profile");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	private void loadProfilePic(){
		// The task copies mMemberTempId when it is constructed, so the id must already be set;
		// FetchProfileDetails assigns it before calling here.
		CheckForOldRecordsInDatabase mtask = new CheckForOldRecordsInDatabase(mMemberTempId);
		mtask.execute();
	}
	
	private void setProfleNotFound(){
		TableRow  mRow3  = (TableRow) this.findViewById(R.id.profile_view_tableRow3);
		TableRow  mRow4  = (TableRow) this.findViewById(R.id.profile_view_tableRow4);
		TableRow  mRow5  = (TableRow) this.findViewById(R.id.profile_view_tableRow5);
		
		// Three detail rows and the member id are hidden, and the barcode view is reused to show
		// the membership hint.
		mRow3.setVisibility(View.GONE);
		mRow4.setVisibility(View.GONE);
		mRow5.setVisibility(View.GONE);
		mMemberId.setVisibility(View.GONE);
		
		mBarcode.setText("Click on the Membership tab to become a member of the Indian National Congress");
		mName.setText("Profile Details Unavailable");
		
	}
	
	@Override
	public void OnImageDownLaodComplete(final String mUrlPath) {

		try{
			// Work is posted with runOnUiThread so the ImageView is touched on the main thread
			// whatever thread delivers the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run(){
					
					if(mUrlPath.equals("404")){
						Toast.makeText(ProfileView.this, ProfileView.this.getApplicationContext().getResources().getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
						return;
					}
					else if(!mUrlPath.equals("null")){
						File file = new File(mUrlPath);
						if (file.exists()) {
							mProfilePic.setImageURI(Uri.fromFile(file));
						}
					}
				}
			});
		}catch(Exception e){
			
		}
	}
//---------This class is used for Amazon image Download if image is not there in table------------//	
	public class AsyncAmazonSync extends AsyncTask<Void, Void, String>{

		@Override
		public String doInBackground(Void... records) {
			AmazonDownload_Class mAmazonDownload_Class = new AmazonDownload_Class();
			// Reads mCompleteObject, so this must only run after FetchProfileDetails has stored
			// it; the activity is passed in twice.
			return mAmazonDownload_Class.DownLoadFromS3(ProfileView.this, mCompleteObject.BARCODE,mCompleteObject.MEMBER_CONTACT_ID, mCompleteObject.PHOTO_LINK, ProfileView.this);
		}

		@Override
		protected void onPostExecute(final String mUrlPath){

			runOnUiThread(new Runnable() {
				@Override
				public void run(){
					// The literal string "null" means no file was produced; the path is also
					// checked on disk before display.
					if(!mUrlPath.equals("null")){
						File file = new File(mUrlPath);
						if (file.exists()) {
							mProfilePic.setImageURI(Uri.fromFile(file));
						}
					}
				}
			});
		}
	}
//--------------------------------------------------------------------
	private class FetchProfileDetails extends AsyncTask<Void, Member_Object,Member_Object>{

		@Override
		protected Member_Object doInBackground(Void... arg0) {

			// Runs off the UI thread; onPostExecute dereferences the result without a null check,
			// so this lookup must return an object.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		}
		@Override
		protected void onPostExecute(Member_Object result) {

			// The name is written only when the first name is non-empty; otherwise the layout's
			// existing text stays.
			if(result.FIRST_NAME != null && !result.FIRST_NAME.equals("")){

				mName.setText(result.FIRST_NAME + " "+ result.LAST_NAME);
			}

			// The state code is turned into a display name through the metadata lookup, on the UI
			// thread.
			mSate.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(result.STATE_CODE));

			mEmail.setText(result.EMAIL);
			mMobile.setText(result.MOBILE1);
			mMemberTempId = result.MEMBER_CONTACT_ID;
			mOrgId = result.ORGANIZATION_CODE;
			mCompleteObject = result;
			
			try{
				mBarcode.setText(result.BARCODE);
			}catch(Exception e){
				
			}
			
			loadProfilePic();
		}
	}
	//---------------------------------------------------------------------------//
	private class CheckForOldRecordsInDatabase extends AsyncTask<Void, Void, ArrayList<DocumentObjectClass>>{
		private String UserId;

		public CheckForOldRecordsInDatabase(String memberUserId){
			UserId = memberUserId;
		}

		@Override
		protected ArrayList<DocumentObjectClass> doInBackground(Void... params){
			// The second argument 3 is passed through to getUserDocs unchanged.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getUserDocs(UserId, 3);

		}
		@Override
		protected void onPostExecute(ArrayList<DocumentObjectClass> result) {
			// A null or empty list falls to the S3 download; a non-empty list with no usable "23"
			// entry sets no picture and starts no download.
			if(result != null && result.size() != 0){

				final int size = result.size();
				for(int i = 0; i <size; i++){
					// key "23" holds the locally stored profile picture path
					if(result.get(i).key != null && (result.get(i).key.equals("23")) && result.get(i).value != null){
						if(!result.get(i).value.equals("")){
							BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
							Bitmap bm = BitmapFactory.decodeFile(result.get(i).value, btmapOptions);
							if(bm != null){
								mProfilePic.setImageBitmap(bm);
							}
						}
					// Stops at the first "23" entry with a non-null value, even if the value is
					// empty or decoding gives null, so later entries are never checked.
					return;
					}
				}

			}else{
				LoadProfileFromAmazonServer();

			}
		}

		public void LoadProfileFromAmazonServer(){
			AsyncAmazonSync mTask = new AsyncAmazonSync();
			mTask.execute();
		}
	}



}
