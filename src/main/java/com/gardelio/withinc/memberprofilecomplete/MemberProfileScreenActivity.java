/*
 * Runs a four-step member profile form that hosts one fragment per step and keeps every entered
 * value in one shared member object. The Next button saves a snapshot of that object to the local
 * member table, checks the current step's required fields, and then moves forward. On the last
 * step it asks the user to confirm mobile and email. It then reads the stored member back and
 * posts it to one of two server endpoints. A success dialog marks the local row as synced and
 * returns to the main screen. A failure dialog, or cancelling the confirmation, resets the edit
 * and sync status and restarts at step one.
 */
package com.gardelio.withinc.memberprofilecomplete;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.AnalyticsHelper;
import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.connect.MemberProfileActivation;
import com.gardelio.withinc.model.MemberFiledObject;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host for the profile steps. Its public setters and getters let any caller holding this
 * activity read and write the shared member object.
 */
public class MemberProfileScreenActivity extends ActionBarClass {

    /**
     * The one live copy of the form data for all steps, written through the setters below and read
     * by the validators and UpdateDataToDataBase.
     */
    Member_Object mMemberObject;
    HashMap<Integer, Integer> mScreenFieldMapping_3;
    private ProgressDialog mprogressDialog;
    private Button previousButton, nextButton;
    int switchPosition;
    /**
     * The local row ID of the member being edited, taken from the "temp_member_id" extra. While it
     * is null, GetRequestedMember falls back to the first stored member, and SubmitMemberDetails
     * overwrites it with the submitted row's ID.
     */
    public String mRequestMemberID = null;
    /**
     * When true, validation of step two is skipped and Next does not write a snapshot or reset
     * SYNC_STATUS. UpdateEditStatus sets it back to false.
     */
    public boolean mIsDeclarationStatusComplete = false;

    /**
     * These are public static request codes, so other classes can refer to the same values.
     * onActivityResult hands every result to all attached fragments whatever its code.
     */
    public static int REQUEST_CAMERA = 1000, SELECT_FILE = 1001, SELECT_FILE_KITKAT = 1002;
    // Total no of screens.
    private int mCurrentPosition = 1, mTotal_screen = 4;

    /**
     * getOrgId returns this value.
     */
    int mSelectedOrgId = 1;

    boolean IamARefferer = false;
    ArrayList<MemberFiledObject> mArray_BasicProfile_3 = new ArrayList<MemberFiledObject>();


    private String mUserBarCode = "";

    String mSuccessMessage = "";
    /**
     * This field holds the last fragment built by changeFragment. UpdateEditStatus casts it to
     * reach the declaration step; StartHandleVerification uses a local variable instead and leaves
     * this field unchanged.
     */
    Fragment fragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set before setContentView, and the buttons are looked up afterwards,
        // because findViewById needs the inflated layout.
        super.onCreate(savedInstanceState);

        setActionBar( -1, -1, "Basic Profile");
        setContentView(R.layout.basic_profile_screen_layout);

        // An intent with no extras makes getExtras return null, and the NullPointerException from
        // getString lands in the catch, which resets both fields to their defaults.
        try {
            Intent mMemberIntent = getIntent();
            if (mMemberIntent != null) {
                Bundle extras = mMemberIntent.getExtras();
                mRequestMemberID = extras.getString("temp_member_id");
                mIsDeclarationStatusComplete = extras.getBoolean("isEditComplete");
            } else {
                mRequestMemberID = null;
                mIsDeclarationStatusComplete = false;
            }
        } catch (Exception e1) {
            mRequestMemberID = null;
            mIsDeclarationStatusComplete = false;
        }

        // button1 goes back one step and button2 goes forward. These are layout IDs, and their
        // meaning comes only from the listeners attached below.
        previousButton = (Button) findViewById(R.id.button1);
        nextButton = (Button) findViewById(R.id.button2);

        // One progress dialog is shared by the local save and both network submissions. Each
        // caller checks isShowing or null before it shows or dismisses it.
        mprogressDialog = new CustomProgressDialogClass(this);

        // The form starts from an empty member object; a member ID in the extras is only used
        // later, when the stored row is read back or status is updated.
        mMemberObject = new Member_Object();

        // Going back pops the fragment back stack instead of calling changeFragment, so the
        // earlier step's fragment is shown again with its prior state.
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On step one the press does nothing but clear the edit status and hide the button
                // again. Every changeFragment call adds to the back stack, so popping from step
                // one would leave the frame empty.
                if (mCurrentPosition != 1) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // popBackStack is asynchronous and needs no transaction. The transaction
                    // committed just after is empty, and the position counter is lowered by hand.
                    fragmentManager.popBackStack();
                    mCurrentPosition--;
                    fragmentTransaction.commit();
                    // Going back from step four to three turns "apply" back into "next". Lower
                    // steps already show "next".
                    if (mCurrentPosition == 3)
                        nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
                }

                // Any backward move clears the edit status. Returning to step four then needs the
                // declaration to be set complete again before Next will submit.
                mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
                if (mCurrentPosition == 1)
                    previousButton.setVisibility(View.INVISIBLE);
                else
                    previousButton.setVisibility(View.VISIBLE);
            }
        });

        // Next runs in this order: hide the keyboard, save a snapshot, then either validate and
        // advance, or handle the final step.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // While the declaration is not complete, SYNC_STATUS is reset to NILL before every
                // save. On step four this is what sends the flow into the confirmation dialog
                // instead of straight home.
                if (!mIsDeclarationStatusComplete) {
                    mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
                    // At any point of time by pressing next button up store all data in Temp table.
                    UpdateDataToDataBase();
                }

                // For positions 1 to 3, each step's validator must pass before the position is
                // raised. A failing validator shows its own toast and the step stays put.
                if (mTotal_screen != mCurrentPosition && mTotal_screen > mCurrentPosition) {
                    if (mCurrentPosition == 1 && isMadatoryFieldsForSZeroScreenComplete()) {
                        changeFragment(++mCurrentPosition);
                    } else if (mCurrentPosition == 2 && isMadatoryFieldsForFirstScreenComplete()) {
                        changeFragment(++mCurrentPosition);
                    } else if (mCurrentPosition == 3 && isMadatoryFieldsForSecondScreenComplete()) {
                        changeFragment(++mCurrentPosition);
                    }
                } else if (mMemberObject.EDIT_STATUS.equalsIgnoreCase(Constants.EDIT_STATUS_COMPLETE)) {
                    // For example, at position 4 with EDIT_STATUS complete and a NILL sync status,
                    // the press opens the mobile and email confirmation. With a COMPLETE sync
                    // status it sets the home tab index to 2 and leaves.
                    nextButton.setText(getApplicationContext().getResources().getString(R.string.apply));

                    int pos = mCurrentPosition;
                    String temp = mMemberObject.SYNC_STATUS;
                    if (mCurrentPosition == 4 && mMemberObject.SYNC_STATUS != null && mMemberObject.SYNC_STATUS.equalsIgnoreCase(Constants.SYNC_STATUS_NILL))
                        showCustomDialogClass();
                    else if (mCurrentPosition == 4 && mMemberObject.SYNC_STATUS != null && mMemberObject.SYNC_STATUS.equalsIgnoreCase(Constants.SYNC_STATUS_COMPLETE)) {
                        ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
                        onBackPressed();
                    }
                } else {
                    // Pressing Next on step four while the edit status is not complete shows the
                    // declaration reminder toast.
                    Toast.makeText(MemberProfileScreenActivity.this, getApplicationContext().getResources().getString(R.string.iyc_decreration), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Step one is loaded through the same path as later steps, so it is also added to the back
        // stack, under the name "1".
        changeFragment(1);

        StartGoogleAnalyticsAppTracker();

        // The permission request runs after the first fragment is loaded. The user can grant or
        // deny it while the form is already on screen.
        accessPermissions(MemberProfileScreenActivity.this);
    }

    /**
     * The request fires only if one of the four checked permissions is missing, and at least one
     * of them does not need a rationale. All four are requested together with request code 1.
     */
    public static void accessPermissions(Activity activity) {
        int permissionCheck_accounts = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        int permissionCheck_Wakelock = ContextCompat.checkSelfPermission(activity,Manifest.permission.WAKE_LOCK);
        int permissionCheck_internet = ContextCompat.checkSelfPermission(activity,Manifest.permission.INTERNET);
        int permissionCheck_Access_internet = ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionCheck_access_wifi = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE);
        int permissionCheck_External_storage = ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck_cam = ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
        if (permissionCheck_internet != PackageManager.PERMISSION_GRANTED
                || permissionCheck_Access_internet != PackageManager.PERMISSION_GRANTED
                || permissionCheck_External_storage != PackageManager.PERMISSION_GRANTED
                || permissionCheck_cam != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_NETWORK_STATE)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    /**
     * This sends a single screen-view hit named "Membership" to the app tracker. It relies on the
     * Application object being an AnalyticsHelper, or the cast throws.
     */
    public void StartGoogleAnalyticsAppTracker() {
        Tracker t = ((AnalyticsHelper) getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
        t.setScreenName("Membership");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Each position is tied to one step fragment and to the button labels for that step. The
     * previous button is hidden only for step one, and "apply" is shown only on step four. Any
     * other position builds no fragment and changes nothing.
     */
    private void changeFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The field is cleared first, so an unknown position leaves it null and skips the
        // transaction.
        fragment = null;
        switch (position) {
            case 1:
                mCurrentPosition = 1;
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
                fragment = new MemberProfileScreenZero();
                break;

            case 2:
                mCurrentPosition = 2;
                // Steps three and four do not touch the previous button. They rely on step two
                // having made it visible on the way forward.
                if (previousButton.getVisibility() == View.INVISIBLE)
                    previousButton.setVisibility(View.VISIBLE);
                nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
                fragment = new MemberProfileScreenOne();
                break;

            case 3:
                mCurrentPosition = 3;
                nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
                fragment = new MemberProfileScreenTwo();
                break;

            case 4:
                mCurrentPosition = 4;
                nextButton.setText(getApplicationContext().getResources().getString(R.string.apply));
                fragment = new MemberProfileDecleration();
                break;
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Step one appears without the slide animation. Later steps slide in from the right on
            // entry and reverse the animation when popped.
            if (position != 1) {
                // Set the animation on each callback
                fragmentTransaction.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in, R.anim.slide_fragment_horizontal_left_out,
                        R.anim.slide_fragment_horizontal_left_in, R.anim.slide_fragment_horizontal_right_out);
            }

            // The fragment in the content frame is replaced instead of added, so only one step is
            // attached at a time. The back stack keeps the replaced ones for the previous button.
            fragmentTransaction.replace(R.id.basic_profile_content_frame, fragment);
            // The entry name is the position as a string, for example "3" for step three.
            fragmentTransaction.addToBackStack("" + position);
            fragmentTransaction.commit();
        }
    }

    /**
     * This sets the action bar title text that the superclass holds.
     */
    public void setHeaderTitle(String title) {
        mActionBArTitiel.setText(title);
    }


    public int getOrgId() {
        return mSelectedOrgId;
    }

    /**
     * The result is forwarded to every attached fragment, so each fragment must ignore request
     * codes it did not start. Any exception from a fragment is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // getFragments can hold null slots for removed fragments, which is why each entry is
            // checked.
            for (final Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * This shows a cancelable completion message whose OK button moves to the activation fragment.
     */
    private void DialogForMembershipComplete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Member profile complete!");
        builder.setCancelable(true);
        builder.setPositiveButton(
                getApplicationContext().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The activation step starts only from the OK button; dismissing with back
                        // leaves the form as it is.
                        StartHandleVerification();

                    }
                }
        );
        builder.show();
    }

    /**
     * Start activation
     */
    private void StartHandleVerification() {
        // Both navigation buttons are hidden, because the activation fragment is not one of the
        // four steps and the position counter is not changed.
        nextButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This transaction is not added to the back stack, so the activation view replaces the
        // form without a pop entry.
        Fragment fragment = new MemberProfileActivation();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.basic_profile_content_frame, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Back never pops steps. It always opens MainActivity with CLEAR_TOP and NEW_TASK and finishes
     * this activity, so unsaved edits stay only as far as the last Next snapshot.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Each setter writes straight into the shared member object. The next Next press copies the
     * value into the local table, and the step validators read it.
     */
    public void setStateId(String stateId) {
        mMemberObject.STATE_CODE = stateId;
    }

    public String getStateId() {
        return mMemberObject.STATE_CODE;
    }

    public void setParlimentId(String parlimentId) {
        mMemberObject.PARLIAMENT_CODE = parlimentId;
    }

    public void setDistrictId(String districtId) {
        mMemberObject.DISTRICT_CODE = districtId;
    }

    public String getDistrictId() {
        return mMemberObject.DISTRICT_CODE;
    }


    public String getParlimentId() {
        return mMemberObject.PARLIAMENT_CODE;
    }

    public void setAssembly(String assemblyId) {
        mMemberObject.ASSEMBLY_CODE = assemblyId;
    }

    public String getAssembly() {
        return mMemberObject.ASSEMBLY_CODE;
    }

    public void setBooth(String boothId) {
        mMemberObject.BOOTH_CODE = boothId;
    }

    public void setCollege(String collegeId) {
        mMemberObject.COLLEGE_CODE = collegeId;
    }

    public String getCollege() {
        return mMemberObject.COLLEGE_CODE;
    }

    public String getBooth() {
        return mMemberObject.BOOTH_CODE;
    }


    public void setBlock(String blockCode) {
        mMemberObject.BLOCK_CODE = blockCode;

    }

    public String getBlockCode() {
        return mMemberObject.BLOCK_CODE;
    }


    /**
     * These action bar icon callbacks are empty overrides, so this screen does nothing when they
     * are triggered.
     */
    @Override
    public void OnLeftIclconClick(View view) {

    }

    @Override
    public void OnRightIconClick(View view) {

    }

    /**
     * The progress dialog is shown here and dismissed in
     * AsyncStoreValuesInDataBaseTask.onPostExecute once the row is written.
     */
    private void UpdateDataToDataBase() {
        if (mprogressDialog != null && !mprogressDialog.isShowing()) {
            mprogressDialog.show();
        }

        // Copying the fields into a new object gives the background task a snapshot. Later edits
        // to mMemberObject made while the write runs do not change what is stored.
        Member_Object mMember_Object = new Member_Object();

        mMember_Object.FIRST_NAME = mMemberObject.FIRST_NAME;
        mMember_Object.ADDRESS = mMemberObject.ADDRESS;
        mMember_Object.PINCODE = mMemberObject.PINCODE;


        mMember_Object.LAST_NAME = mMemberObject.LAST_NAME;
        mMember_Object.DOB = mMemberObject.DOB;
        mMember_Object.EMAIL = mMemberObject.EMAIL;


        mMember_Object.MOBILE1 = mMemberObject.MOBILE1;
        // The contact ID comes from mRequestMemberID, not from the shared object, so the row
        // written is the one this activity was opened for.
        mMember_Object.MEMBER_CONTACT_ID = mRequestMemberID;
        mMember_Object.STATE_CODE = mMemberObject.STATE_CODE;
        mMember_Object.ASSEMBLY_CODE = mMemberObject.ASSEMBLY_CODE;
        mMember_Object.PARLIAMENT_CODE = mMemberObject.PARLIAMENT_CODE;
        mMember_Object.COLLEGE_CODE = mMemberObject.COLLEGE_CODE;
        mMember_Object.DISTRICT_CODE = mMemberObject.DISTRICT_CODE;
        mMember_Object.BOOTH_CODE = mMemberObject.BOOTH_CODE;
        mMember_Object.CATEGORY_CODE = mMemberObject.CATEGORY_CODE;
        mMember_Object.SEX_CODE = mMemberObject.SEX_CODE;
        mMember_Object.BARCODE = mMemberObject.BARCODE;
        mMember_Object.SYNC_STATUS = mMemberObject.SYNC_STATUS;
        mMember_Object.VERIFICATION_STATUS = mMemberObject.VERIFICATION_STATUS;
        mMember_Object.PANCHAYAT_CODE = mMemberObject.PANCHAYAT_CODE;
        mMember_Object.PAYMENT_STATUS = mMemberObject.PAYMENT_STATUS;
        mMember_Object.AMOUNT = mMemberObject.AMOUNT;
        mMember_Object.CREATED_ON = mMemberObject.CREATED_ON;
        mMember_Object.BPL_STATUS = mMemberObject.BPL_STATUS;
        mMember_Object.MODIFIED_ON = mMemberObject.MODIFIED_ON;
        mMember_Object.CITY = mMemberObject.CITY;
        mMember_Object.VOTER_ID = mMemberObject.VOTER_ID;
        mMember_Object.PHOTO_LINK = mMemberObject.PHOTO_LINK;
        mMember_Object.CASTE = mMemberObject.CASTE;
        mMember_Object.PANCHAYT_NAME = mMemberObject.PANCHAYT_NAME;
        mMember_Object.BLOCK_CODE = mMemberObject.BLOCK_CODE;
        mMember_Object.EDIT_STATUS = mMemberObject.EDIT_STATUS;


        // Store a copy of the current member values in the local member table.
        StoreInDatabase(mMember_Object);
    }

    /**
     * execute uses AsyncTask's default serial executor. This write therefore finishes before tasks
     * started later, such as FetchProfileDetails reading the row back.
     */
    private void StoreInDatabase(Member_Object mMember_Object) {
        AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask(mMember_Object);
        mStoreInDBTask.execute();
    }

    private boolean isMadatoryFieldsForFirstScreenComplete() {
        boolean result = true;

        // For a completed declaration, this step's checks are skipped entirely, and it returns
        // true.
        if (mIsDeclarationStatusComplete == true)
            return result;

        // Fields are checked in a fixed order, and only the first missing one is reported. For
        // example, with no photo and no voter ID, only "Upload Profile Photo" appears.
        if (mMemberObject.PHOTO_LINK == null || mMemberObject.PHOTO_LINK.trim().length() <= 0) {
            toastMessage("Upload Profile Photo");
            return false;
        } else if (mMemberObject.VOTER_ID == null || mMemberObject.VOTER_ID.trim().length() <= 0) {
            toastMessage("EPIC Voter ID is required");
            return false;
        } else if (mMemberObject.DOB == null || mMemberObject.DOB.trim().length() <= 0) {
            toastMessage("Date of Birth is required");
            return false;
        } else if (mMemberObject.SEX_CODE == null || mMemberObject.SEX_CODE.trim().length() <= 0) {
            toastMessage("Select Gender");
            return false;
        } else if (mMemberObject.CATEGORY_CODE == null || mMemberObject.CATEGORY_CODE.trim().length() <= 0) {
            toastMessage("Select Category");
            return false;
        }

        return result;
    }

    /**
     * This uses the application context so the toast does not hold a reference to the activity.
     */
    private void toastMessage(String Message) {
        Toast toast = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The step's location fields are checked in order from state down to panchayat name. The first
     * null or empty one sets the toast, and the method returns false. Strings made only of spaces
     * pass here, because isEmpty() does not trim.
     */
    private boolean isMadatoryFieldsForSecondScreenComplete() {
        boolean result = false;
        if (mMemberObject.STATE_CODE == null || mMemberObject.STATE_CODE.isEmpty()) {
            toastMessage("Select Pradesh");

        } else if (mMemberObject.DISTRICT_CODE == null || mMemberObject.DISTRICT_CODE.isEmpty()) {
            toastMessage("Select District");

        } else if (mMemberObject.BLOCK_CODE == null || mMemberObject.BLOCK_CODE.isEmpty()) {
            toastMessage("Select Block");
        } else if (mMemberObject.PARLIAMENT_CODE == null || mMemberObject.PARLIAMENT_CODE.isEmpty()) {
            toastMessage("Select Lok Sabha");
        } else if (mMemberObject.ASSEMBLY_CODE == null || mMemberObject.ASSEMBLY_CODE.isEmpty()) {
            toastMessage("Select Vidhan Sabha");
        } else if (mMemberObject.BOOTH_CODE == null || mMemberObject.BOOTH_CODE.isEmpty()) {
            toastMessage("Select Booth");
        } else if (mMemberObject.PANCHAYT_NAME == null || mMemberObject.PANCHAYT_NAME.isEmpty()) {
            toastMessage("Panchayat/Ward is required");
        } else
            result = true;

        return result;
    }

    /**
     * Check if all the mandatory fields for current screen are completed.
     */
    private boolean isMadatoryFieldsForSZeroScreenComplete() {

        boolean result = false;

        // Each value is checked for null before being passed to isEmpty, because that helper trims
        // and would throw on null.
        if (mMemberObject.FIRST_NAME == null || isEmpty(mMemberObject.FIRST_NAME)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_name));
        } else if (mMemberObject.MOBILE1 == null || isEmpty(mMemberObject.MOBILE1)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_mobile_requries));
        } else if (!isValidNumber(mMemberObject.MOBILE1)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_mobile));
        } else if (mMemberObject.EMAIL == null || isEmpty(mMemberObject.EMAIL)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_email_requried));
        } else if (!isValidEmail(mMemberObject.EMAIL)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_email));
        } else if (mMemberObject.ADDRESS == null || isEmpty(mMemberObject.ADDRESS)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_address));
        } else if (mMemberObject.CITY == null || isEmpty(mMemberObject.CITY)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_city));
        } else if (mMemberObject.PINCODE == null || isEmpty(mMemberObject.PINCODE)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.pin_code_validity));
        } else if (!isValidPinCode(mMemberObject.PINCODE)) {
            toastMessage(getApplicationContext().getResources().getString(R.string.pin_code_validity_validity));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Trimmed first, so "   " counts as empty. The caller must not pass null.
     */
    private boolean isEmpty(String etText) {
        if (etText.trim().length() > 0)
            return false;
        else
            return true;
    }

    /**
     * This uses Android's built-in email pattern. An empty string is rejected before the matcher
     * runs.
     */
    private final boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * This counts characters, not digits, and does not trim. Any string of exactly 10 characters
     * returns true, while "98765 43210", at 11 characters, returns false.
     */
    private final boolean isValidNumber(String target) {
        int noOfDigits = target.length();
        if (noOfDigits == 10) {
            return true;
        } else
            return false;
    }

    /**
     * The length is taken after trimming, so " 110001 " has 6 characters and passes.
     */
    private boolean isValidPinCode(String etText) {
        if (etText.trim().length() == 6)
            return true;
        else
            return false;
    }

    /**
     * With no focused view there is no window token to hide, so nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A cancelable failure dialog. Only the OK button resets the edit state through
     * UpdateEditStatus; dismissing with back leaves the statuses unchanged.
     */
    public void MemberFailed(String Msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Msg);
            // Any exception while building or showing the dialog is dropped, so a failure report
            // can be lost silently.
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getApplicationContext().getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            UpdateEditStatus();
                        }
                    }
            );
            builder.show();
        } catch (Exception ex) { /** Just incase */ }
    }


    /**
     * This dialog cannot be cancelled, so the user has to press OK, and that always leads to
     * CallForOTPScreen.
     */
    public void MemberSuccess(String Msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Msg);
            // With no way to cancel, pressing back cannot skip the sync-status update and return
            // home.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    getApplicationContext().getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            CallForOTPScreen();
                        }
                    }
            );
            builder.show();
        } catch (Exception ex) { /** Just incase */ }
    }

    /**
     * This runs after a successful submission. It closes the progress dialog, stores the
     * verification flags, marks the local row synced, and then leaves for the main screen.
     */
    public void CallForOTPScreen() {

        if (mprogressDialog != null && mprogressDialog.isShowing()) {
            mprogressDialog.dismiss();
        }

        // commit() writes synchronously, so these flags are stored before the sync-status task
        // starts. A verified user who added a member keeps them and goes back to the member list.
        SharedPreferences mPrefs = getSharedPreferences("MEMBER_FILE_NAME", Activity.MODE_PRIVATE);
        // The default "" makes a missing key count as not verified, so those flags are written as
        // "false" on first use.
        if (!mPrefs.getString("VERIFIED", "").equals("true")) {
            SharedPreferences.Editor mEditor = mPrefs.edit();
            mEditor.putString("VERIFIED", "false");
            mEditor.putString("ADDMEMBERS", "false");
            mEditor.commit();
        }

        // The row updated is the one in mRequestMemberID, which SubmitMemberDetails has already
        // set to the submitted member's ID.
        AsyncUpdateMemberSYNCStatus mTask = new AsyncUpdateMemberSYNCStatus();
        mTask.execute();
    }

    /**
     * Three ASCII letters followed by seven digits must make up the whole string. "ABC1234567"
     * matches; "ABC123456" and "AB12345678" do not.
     */
    public boolean isValidVoterID(String input) {
        String pattern = "[a-zA-Z]{3}[0-9]{7}";
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(input);
        return matcher.matches();
    }

    /**
     * This undoes a declaration. It unchecks the declaration box if that step is current, resets
     * the three statuses in memory, writes the cleared edit status to the local row, and then
     * returns to step one.
     */
    public void UpdateEditStatus() {
        MemberProfileDecleration frag = null;
        try {
            // A fragment field of another step type throws ClassCastException here. That is
            // caught, frag stays null, and no checkbox is touched.
            frag = (MemberProfileDecleration) fragment;
        } catch (Exception ex) { /** Just incase */ }

        if (frag != null) {
            frag.unCheckDeclaration();
        }

        // With EDIT_STATUS set to NILL, the Next press on step four goes to the declaration toast
        // until the box is checked again.
        mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
        mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
        mMemberObject.VERIFICATION_STATUS = Constants.VERIFICATION_STATUS_NILL;
        mIsDeclarationStatusComplete = false;
        // The database write runs off the main thread, and the return to step one waits for it in
        // onPostExecute.
        AsyncUpdateMemberEditStatus nTAsk = new AsyncUpdateMemberEditStatus();
        nTAsk.execute();

    }

    /**
     * This task writes the cleared edit status for mRequestMemberID, then reloads step one. The
     * reload adds another back stack entry, so step one is pushed again rather than popped back
     * to.
     */
    public class AsyncUpdateMemberEditStatus extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... records) {
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberEditStatus(mRequestMemberID, Constants.EDIT_STATUS_NILL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            changeFragment(1);
        }
    }

    /**
     * This marks the local row as synced with COMPLETE, then sets the home tab and leaves the
     * activity through CallForFinish.
     */
    public class AsyncUpdateMemberSYNCStatus extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... records) {
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberSyncstatusTemp(mRequestMemberID, Constants.SYNC_STATUS_COMPLETE);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            CallForFinish();
        }
    }

    /**
     * Index 2 is stored on the shared components object before leaving, so the main screen can
     * open on that home tab. onBackPressed then clears down to MainActivity.
     */
    void CallForFinish() {
        ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
        onBackPressed();
    }

    /**
     * The member being edited, by mRequestMemberID; without one, whatever row the database returns
     * as the first member. Reads the database, so it runs off the main thread.
     */
    Member_Object GetRequestedMember() {
        return mRequestMemberID != null
                ? ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularReferalValue(mRequestMemberID)
                : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
    }

    /**
     * This reads the member back from the local table off the main thread, then picks the endpoint
     * on the main thread. A stored BARCODE means an existing member, whose short record goes to
     * the existing-member endpoint. Otherwise the full record goes to the insert endpoint.
     */
    public class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object> {
        @Override
        protected Member_Object doInBackground(Void... params) {
            return GetRequestedMember();
        }

        @Override
        protected void onPostExecute(Member_Object result) {
            // A member with no first name is not submitted at all, and no dialog or message
            // appears.
            if (result.FIRST_NAME != null && !result.FIRST_NAME.equals("")) {
                if (result.BARCODE != null && !result.BARCODE.equals("")) {
                    SubmitMemberDetailsForAlreadyMember(result);
                } else {
                    SubmitMemberDetails(result);
                }
            }
        }

        /**
         * The record is built as a JSON object and encoded as URL-safe Base64 of its UTF-8 bytes.
         * It is posted as the single "JSON" field of the request body.
         */
        public void SubmitMemberDetails(Member_Object mMember_Object) {
            if (mprogressDialog != null) {
                mprogressDialog.show();
            }

            SharedPreferences mPrefs = getSharedPreferences("MEMBER_FILE_NAME", Activity.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            // The session ID is the current GMT time in milliseconds as a decimal string. commit
            // writes it synchronously, so the read that follows returns this new value.
            mEditor.putString("SESSION_ID", ((String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()))));
            mEditor.commit();

            String mSessionID = mPrefs.getString("SESSION_ID", "");

            String mCompleteEncodedMembersToSync = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
                // Adopting the row's own ID here means the later sync-status update hits the
                // submitted row. This matters even when the activity was opened without an ID.
                mRequestMemberID = mMember_Object.MEMBER_CONTACT_ID;
                // JSONObject.put with a null value removes the key, so a member field that is null
                // is left out of the payload instead of being sent as null.
                obj.put("F_NAME", mMember_Object.FIRST_NAME);
                obj.put("L_NAME", mMember_Object.LAST_NAME);
                obj.put("L_MOBILE", mMember_Object.MOBILE1);
                obj.put("L_EMAIL", mMember_Object.EMAIL);
                obj.put("L_ADDRESS", mMember_Object.ADDRESS);
                obj.put("L_CITY", mMember_Object.CITY);
                obj.put("L_PINCODE", mMember_Object.PINCODE);
                obj.put("VOTER_ID", mMember_Object.VOTER_ID);
                obj.put("DOB", mMember_Object.DOB);
                obj.put("L_GENDER", mMember_Object.SEX_CODE);
                obj.put("L_CATEGORY", mMember_Object.CATEGORY_CODE);
                obj.put("L_CASTE", mMember_Object.CASTE);
                obj.put("L_STATE", mMember_Object.STATE_CODE);
                obj.put("L_DISTRICT_CODE", mMember_Object.DISTRICT_CODE);
                obj.put("L_ASSEMBLY", mMember_Object.ASSEMBLY_CODE);
                obj.put("L_BOOTH", mMember_Object.BOOTH_CODE);
                obj.put("L_PANCHAYAT_CODE", mMember_Object.PANCHAYAT_CODE);
                obj.put("SESSION_ID", mSessionID);
                obj.put("L_PANCHAYAT_NAME", mMember_Object.PANCHAYT_NAME);
                obj.put("L_CHANNEL", "M");
                obj.put("L_ORGANIZATION", mMember_Object.ORGANIZATION_CODE);
                obj.put("L_DECLARATION", Constants.EDIT_STATUS_COMPLETE);
                obj.put("MEMBER_ID", mMember_Object.BARCODE);
                obj.put("block_code", mMember_Object.BLOCK_CODE);
                obj.put("L_MANDALAM_CODE", mMember_Object.MANDALAM_CODE);
                obj.put("L_MEDIUM", "");
                obj.put("L_PARLIAMENT", mMember_Object.PARLIAMENT_CODE);
                obj.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

                mCompleteEncodedMembersToSync = obj.toString();

                String text = mCompleteEncodedMembersToSync;
                // URL_SAFE uses '-' and '_' in place of '+' and '/', but without NO_WRAP it adds a
                // newline after each 76 output characters and at the end. For example, the bytes
                // of "abc" encode to "YWJj" followed by a newline.
                mCompleteEncodedMembersToSync = Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building or encoding threw, the value sent is the plain JSON text, or "" when the
            // failure came before toString.
            RequestQueue queue = MyVolley.getRequestQueue();

            Map<String, String> params = new HashMap<String, String>();
            params.put("JSON", mCompleteEncodedMembersToSync);

            // The params map is wrapped in a JSONObject, so the POST body is a JSON object with a
            // single "JSON" key.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constants.INSERT_DATA, new JSONObject(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (mprogressDialog != null) {
                        mprogressDialog.dismiss();
                    }

                    try {
                        // The response is read for two keys, each in its own try block. A missing
                        // key throws JSONException, which is printed and skipped, so only the keys
                        // present lead to a dialog.
                        JSONObject mSuccessObject = response.getJSONObject("SUCCESS_TEXT");
                        MemberSuccess(mSuccessObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An "ERROR_TEXT" string in the response opens the failure dialog whether or
                    // not a success message was found above.
                    try {
                        String mMessage = response.getString("ERROR_TEXT");
                        MemberFailed(mMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mprogressDialog != null) {
                        mprogressDialog.dismiss();
                    }

                    // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                    // tested here before the NetworkError branch. Both it and TimeoutError give
                    // the retry message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        MemberFailed("Server timeout. Please try again.");
                    } else if (error instanceof AuthFailureError) {
                        MemberFailed("Auth Failed");
                    } else if (error instanceof ServerError) {
                        MemberFailed("Server unreachable.");
                    } else if (error instanceof NetworkError) {
                        MemberFailed("Server unreachable.");
                    } else if (error instanceof ParseError) {
                        MemberFailed("Server unreachable.");
                    } else {
                        MemberFailed("Server unreachable.");
                    }
                }
            });

            // The timeout is 120000 ms with Volley's default retry count and backoff multiplier. A
            // retry, if one happens, waits 120000 plus 120000 times the multiplier.
            int socketTimeout = 120000;
            RetryPolicy mPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsObjRequest.setRetryPolicy(mPolicy);
            queue.add(jsObjRequest);
        }
    }


    private void showCustomDialogClass() {
        AlertDialog.Builder builser = new AlertDialog.Builder(this);
        // The message shows the mobile and email exactly as held in memory. A null value prints as
        // "null".
        builser.setMessage("Your mobile and email are " + mMemberObject.MOBILE1 + " and " + mMemberObject.EMAIL + " respectively. Click on OK to confirm and proceed or Cancel to edit.");
        builser.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FetchProfileDetails mTask = new FetchProfileDetails();
                mTask.execute();
            }
        });

        // Cancel resets every status and returns to step one through UpdateEditStatus, so a
        // correction means running the steps again.
        builser.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateEditStatus();
            }
        });
        // The dialog can still be cancelled by back or an outside tap, which runs neither button's
        // action and leaves the user on step four.
        builser.show();
    }


    /**
     * This writes one member snapshot to the local contact table off the main thread, then closes
     * the progress dialog if it is still showing.
     */
    private class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * The empty object here is replaced by the constructor argument before the task runs.
         */
        private Member_Object mMember_Object = new Member_Object();

        public AsyncStoreValuesInDataBaseTask(Member_Object mMember_Object) {
            this.mMember_Object = mMember_Object;
        }

        @Override
        public Void doInBackground(Void... records) {
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(mMember_Object);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mprogressDialog != null && mprogressDialog.isShowing()) {
                mprogressDialog.dismiss();
            }

        }
    }

    /*
    Submits details of a member that already has a member ID*/
    public void SubmitMemberDetailsForAlreadyMember(Member_Object mMember_Object) {
        // Unlike the full submission, these fields go as plain JSON values, with no Base64
        // wrapping.
        if (mprogressDialog != null) {
            mprogressDialog.show();
        }

        RequestQueue queue = MyVolley.getRequestQueue();

        // The existing-member payload has only contact details, the member ID, the local row ID
        // and the app version. Null values are dropped when the map is turned into a JSONObject.
        Map<String, String> params = new HashMap<String, String>();
        params.put("MOBILE", mMember_Object.MOBILE1);
        params.put("EMAIL", mMember_Object.EMAIL);
        params.put("MEMBER_ID", mMember_Object.BARCODE);
        params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
        params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constants.INSERT_DATA_EXISTING_MEMBER, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (mprogressDialog != null) {
                    mprogressDialog.dismiss();
                }

                try {
                    JSONObject mSuccessObject = response.getJSONObject("SUCCESS_TEXT");
                    // The dialog is only queued for display here, so the flag below is written at
                    // once without waiting for OK. If "message" is missing, the exception skips
                    // the flag as well.
                    MemberSuccess(mSuccessObject.getString("message"));
                    CallForSpecifUseCaseFlag();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    String mMessage = response.getString("ERROR_TEXT");
                    MemberFailed(mMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mprogressDialog != null) {
                    mprogressDialog.dismiss();
                }

                // These are the same error mappings as in SubmitMemberDetails. The
                // NoConnectionError test comes before the NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    MemberFailed("Server timeout. Please try again.");
                } else if (error instanceof AuthFailureError) {
                    MemberFailed("Auth Failed");
                } else if (error instanceof ServerError) {
                    MemberFailed("Server unreachable.");
                } else if (error instanceof NetworkError) {
                    MemberFailed("Server unreachable.");
                } else if (error instanceof ParseError) {
                    MemberFailed("Server unreachable.");
                } else {
                    MemberFailed("Server unreachable.");
                }
            }
        });

        // The same 120000 ms timeout and default Volley retry settings as the full submission
        // apply here.
        int socketTimeout = 120000;
        RetryPolicy mPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(mPolicy);
        queue.add(jsObjRequest);
    }

    /*
    Marks the member as a sevak in the member preferences.
     */
    public void CallForSpecifUseCaseFlag(){
        SharedPreferences mPrefs = getSharedPreferences("MEMBER_FILE_NAME", Activity.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        // commit writes the flag synchronously, so it is stored before the success dialog's OK
        // leads to CallForOTPScreen and the main screen.
        mEditor.putString("MEMBER_SEVAK", "true");
        mEditor.commit();
    }
}
