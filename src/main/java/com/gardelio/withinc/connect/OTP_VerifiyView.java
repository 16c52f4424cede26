/*
 * Verifies a one-time code for the first member stored on the device and then hands control back
 * to the parent HomeFragment. Both the submit and resend buttons first load that member on a
 * background task, which stores it in mMember_Object and then either resends the code or picks one
 * of three verification requests based on the "BARCODE" and "MEMBER_SEVAK" preferences. On the
 * plain path, a successful reply stores the returned barcode and runs a background loop: fetch the
 * next pending document, upload it, record its upload status, repeat until none remain, then mark
 * the member verified. A countdown kept on MainActivity reports through TimerChanged and
 * TimerCompleted, which lock the resend link until it finishes. One progress dialog is shared by
 * all steps and is shown and dismissed many times along each path.
 */
package com.gardelio.withinc.connect;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.amazon.AmazonSync_Class;
import com.gardelio.withinc.amazon.AmazonUploadComplete;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.update.HomeFragment;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the countdown listener for MainActivity's resend timer and as the completion listener
 * for profile-picture uploads, so the background steps can report back to the screen.
 */
public class OTP_VerifiyView extends Fragment implements TimerListnerTask, AmazonUploadComplete
{
	private Button mSubmitOTP;
	private TextView mResendOTP;
	private EditText mOTPcode;
	/**
	 * Barcode returned by the server on the plain verification path; it must be set before
	 * AsyncStoreValuesInDataBaseTask runs, because that task reads it.
	 */
	private String mUserBarCode = "";
    /**
     * Shared by every request and background step, so each step checks isShowing or null before it
     * shows or dismisses the dialog.
     */
    private ProgressDialog mprogressDialog;
    /**
     * Set only in FetchProfileDetailsMember.onPostExecute; every request builder reads it, so no
     * request may start before that task finishes.
     */
    private Member_Object mMember_Object;
    /**
     * Progress bar that shows the countdown value passed to TimerChanged; it is visible only while
     * the countdown runs.
     */
    ProgressBar mTimerText;
    /**
     * Tells FetchProfileDetailsMember whether to resend the code or submit it; StartResendOTP sets
     * it back to false.
     */
    boolean mIsResendClicked = false;
    /**
     * Document being uploaded, set by the AsyncAmazonSync constructor so OnImageUploadComplete
     * knows which document id to update.
     */
    DocumentObjectClass mCurrentSyncingFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.otp_verification_layout, null);
        // Not cancelable, so the user cannot dismiss it while a request or database step is still
        // running.
        mprogressDialog = new CustomProgressDialogClass(getActivity());
        mprogressDialog.setCancelable(false);
        mOTPcode = (EditText) view.findViewById(R.id.otp_text_input);
        mSubmitOTP =(Button)view.findViewById(R.id.otp_text_submit);
        mResendOTP = (TextView) view.findViewById(R.id.otp_button_resend);
        mTimerText = (ProgressBar)view.findViewById(R.id.otp_text_resend_timer);
        // ORs the underline flag into the existing paint flags, so the resend text looks like a
        // link and its other paint settings are kept.
        mResendOTP.setPaintFlags(mResendOTP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 
        mSubmitOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	 // This proceeds only with input. Whitespace-only input does nothing.
            	 if(hasText(mOTPcode))
                 {
                     hideKeyboard();

                     if (mprogressDialog != null) 
                     {
                         if (!mprogressDialog.isShowing()) 
                         {
                             mprogressDialog.show();
                         }
                     }
                     // The member must be loaded before any request is built, so submitting always
                     // goes through this task and never calls startSubmitOTP directly.
                     FetchProfileDetailsMember task = new FetchProfileDetailsMember();
                     task.execute();
                 }
            }
        });

        mResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The countdown flag lives on the activity, so a recreated fragment still refuses
                // to resend while an earlier countdown is running.
                if(!((MainActivity)getActivity()).mIsOTP_CountDownStarted)
                {
                    // Set before the task starts because onPostExecute reads it to choose
                    // StartResendOTP over startSubmitOTP.
                    mIsResendClicked = true;
                    FetchProfileDetailsMember task = new FetchProfileDetailsMember();
                    task.execute();
                    ((MainActivity)getActivity()).InitilizeTimerClass(OTP_VerifiyView.this);
                    ((MainActivity)getActivity()).startCountDown();
                }
           }
          });


        // When the view is rebuilt during a running countdown, this fragment becomes the timer
        // listener again, so TimerChanged updates the new views and not the old ones.
        if(((MainActivity)getActivity()).mIsOTP_CountDownStarted)
        ((MainActivity)getActivity()).InitilizeTimerClass(this);


       	return view;
    }

   


    
    /**
     * Chooses the request from two preference flags: BARCODE "true" with MEMBER_SEVAK "true"
     * submits the full member profile; BARCODE "true" alone verifies against the member's barcode;
     * any other BARCODE value, including a missing key, runs the plain OTP check. It is called
     * from FetchProfileDetailsMember after mMember_Object is set.
     */
    public void startSubmitOTP()
    {

        if(haveNetworkConnection())
		{
            if(hasText(mOTPcode))
            {
                SharedPreferences prfs = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
                String mStatus = prfs.getString("BARCODE", "");
                String mMemberToSevak = prfs.getString("MEMBER_SEVAK","");

                if(mStatus.equals("true"))
                {
                    if(mMemberToSevak.equals("true")) {
                        CallToValidateOTPCodeFromBarcodeMemberToSevak();
                    }
                    else {
                        CallToValidateOTPCodeFromBarcode();
                    }

                }
                else {
                    CallToValidateOTPCode();
                }
            }
            else PleaseEnterAllFields();
        }
       else
       {
       	// Nothing is sent, so no progress dialog may stay on screen.
       	mprogressDialog.dismiss();
       	EnableNetworkConnections();
       }
    }
    
    /**
     * Plain verification: sends the contact id, the stored session id and the typed code. A
     * success reply starts the barcode store, which in turn starts the document upload loop.
     */
    public void CallToValidateOTPCode()
    {
        if(mprogressDialog != null)
        {
            mprogressDialog.show();
        }


            SharedPreferences preferences =
                    getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The session id is only read here; SubmitMemberDetails is the only method in this
            // class that writes it.
            String mSessionID = preferences.getString("SESSION_ID", "");
            // Save.
            editor.commit();
       
         // Instantiate the RequestQueue.
    	    RequestQueue queue = MyVolley.getRequestQueue();
   
            // Request a Json response from the provided URL.
            HashMap<String, String> params = new HashMap();
            params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
            params.put("SESSION_ID", mSessionID);
            params.put("CODE", mOTPcode.getText().toString());
 
            // The parameter map becomes the JSON body of the POST, so every value is sent as a
            // string.
            JsonObjectRequest jsObjRequest =
         		   new JsonObjectRequest(Request.Method.POST, Constants.OTP_URL, new JSONObject(params), new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response)
				{
					// A screen left (or rotated) while the request was pending has no activity.
					if(getActivity() == null) return;
					if(mprogressDialog != null)
					{
						mprogressDialog.dismiss();
					}
					
					// The SUCCESS_TEXT and ERROR_TEXT keys are read in separate try blocks. A
					// missing key throws JSONException, which is logged, so a reply with only one
					// key runs only that branch, and a reply with both runs both.
					try 
		 				{
							 // Assigned before StoreBarCodeInDB, because the background task that
							 // starts there reads this field.
							 mUserBarCode = response.getString("SUCCESS_TEXT");

                            StoreBarCodeInDB();

						} 
		 				catch (JSONException e) 
		 				{
		 					e.printStackTrace();
		 				}	
					
					try 
		 				{
							String mMessage = response.getString("ERROR_TEXT");
							MemberOTPFailed(mMessage);
				       		
						} 
		 				catch (JSONException e) 
		 				{
		 					e.printStackTrace();
		 				}
					
					
					    
					} 
	   		 
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) 
					{
						if(getActivity() == null) return;
						if(mprogressDialog != null)
    	    			{
    	    			  mprogressDialog.dismiss();
    	    			} 
						
					 // Timeouts and lost connections get a retry message and authentication
					 // failures get "Auth Failed". Server, network, parse and any other errors all
					 // show "Server unreachable."
					 if(error instanceof TimeoutError || error instanceof NoConnectionError)
		   			 {
		   			 	MemberOTPFailed("Server timeout. Please try again.");
		   			 }
					 else if(error instanceof AuthFailureError)
					 {
					     MemberOTPFailed("Auth Failed");
					 }
					 else if(error instanceof ServerError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
					 else if(error instanceof NetworkError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
					 else if(error instanceof ParseError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
		   			 else
		   			 {
                         MemberOTPFailed("Server unreachable.");
		   			 }

					} 
	   		 });
        // 120000 ms gives each attempt two minutes. Volley's DefaultRetryPolicy adds the timeout
        // times the backoff multiplier after each retry, up to the default retry count.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        queue.add(jsObjRequest);
    }

    /**
     * Barcode verification: sends the code together with the member's barcode, channel "M" and the
     * app version. On success it goes straight to CallForSuccessFulVerification, with no barcode
     * store or document upload.
     */
    public void CallToValidateOTPCodeFromBarcode()
    {
        if(mprogressDialog != null)
        {
            mprogressDialog.show();
        }

        // Instantiate the RequestQueue.
        RequestQueue queue = MyVolley.getRequestQueue();

        // Request a Json response from the provided URL.
        HashMap<String, String> params = new HashMap();
        params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
        // The session field carries the contact id on this path, not the stored session id.
        params.put("SESSION_ID", mMember_Object.MEMBER_CONTACT_ID);
        params.put("CODE", mOTPcode.getText().toString());
        params.put("MEMBER_ID", mMember_Object.BARCODE);
        params.put("CHANNEL","M");
        params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);
        JsonObjectRequest jsObjRequest =
                new JsonObjectRequest(Request.Method.POST, Constants.VERIFY_MEMBER_OTP, new JSONObject(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        if(getActivity() == null) return;
                        if(mprogressDialog != null)
                        {
                            mprogressDialog.dismiss();
                        }

                        try
                        {
                            // has() makes exactly one branch run. If neither key is present,
                            // getString("ERROR_TEXT") throws, the exception is logged and no
                            // dialog appears.
                            if(response.has("SUCCESS_TEXT")) {
                                response.getString("SUCCESS_TEXT");
                                CallForSuccessFulVerification();

                            } else {
                                String mResponseContent_ = response.getString("ERROR_TEXT");
                                MemberOTPFailed(mResponseContent_);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }




                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if(getActivity() == null) return;
                        if(mprogressDialog != null)
                        {
                            mprogressDialog.dismiss();
                        }

                        // Only timeouts and lost connections get their own message here; every
                        // other error shows "Server unreachable."
                        if(error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            MemberOTPFailed("Server timeout. Please try again.");
                        }
                        else
                        {
                            MemberOTPFailed("Server unreachable.");
                        }
                    }
                });
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        queue.add(jsObjRequest);
    }


    /**
     * First step after plain verification succeeds: the store task runs the document upload loop
     * when it finishes.
     */
    public void StoreBarCodeInDB()
    {
        AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask();
        mStoreInDBTask.execute();
    }

    /**
     * Shows the message, and its OK button goes on to CallForSuccessFulVerification, so a success
     * notice blocks the screen change until the user confirms it.
     */
    public void MemberOTPSuccessful(String Msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                CallForSuccessFulVerification();
            }
        });

        builder.show();
    }



    /**
     * Uses getActivity() for both the builder and the button text; every caller in the response
     * handlers returns first when the activity is gone.
     */
    public void MemberOTPFailed(String Msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    
    /**
     * Reads name, mobile1 and email from each element of "items" without keeping them, so the
     * method only finishes or throws JSONException on the first element that lacks one of those
     * keys.
     */
    public void ParseJsonContents(JSONObject response) throws JSONException
    {
    	JSONArray mMemberArray = response.getJSONArray("items");
    	int length = mMemberArray.length();
    	for (int i = 0; i <length; i++)
        { 
              JSONObject mSingleObjectJsonContent = mMemberArray.getJSONObject(i);
              mSingleObjectJsonContent.getString("name");
              mSingleObjectJsonContent.getString("mobile1");
              mSingleObjectJsonContent.getString("email");
        }
    }
    
    
    /**
     * Final step of every successful path except the member-to-sevak one: it closes any open
     * dialog, saves VERIFIED as "true" and asks the parent to change fragment. It requires the
     * fragment to be a child of a HomeFragment, because the cast and the call need that parent.
     */
    public void CallForSuccessFulVerification()
    {
        if(mprogressDialog != null) {
            if (mprogressDialog.isShowing()) {
                mprogressDialog.dismiss();
            }
        }

        SharedPreferences preferences =
                getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("VERIFIED", "true");
        // Save.
        editor.commit();

        // Set before the parent is called, so the position value is already in place when the
        // fragment changes.
        ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
        HomeFragment HomeFrag = (HomeFragment) getParentFragment();
        HomeFrag.callForChangeFragment();
    }
    
    private void hideKeyboard() 
	 {
	        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        View view = getActivity().getCurrentFocus();
	        // The keyboard can only be hidden through a focused view's window token, so nothing
	        // happens when no view has focus.
	        if (view != null) 
	        {
	        	inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	}
    
   public void PleaseEnterAllFields()
   {
	   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       builder.setMessage(getActivity().getApplicationContext().getString(R.string.enter_otp));
       builder.setCancelable(true);
       builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) 
           {
               dialog.cancel();
           }
       });
       builder.show();
   }
   
   public void EnableNetworkConnections()
   {
	   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       builder.setMessage(getActivity().getApplicationContext().getResources().getString(R.string.no_network));
       builder.setCancelable(true);
       builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) 
           {
               dialog.cancel();
           }
       });

       builder.show();
   }
   
   /**
    * Scans every network the ConnectivityManager reports and returns true only if one of type WIFI
    * or MOBILE is connected. For example, connected Wi-Fi with mobile data off returns true, and
    * networks of any other type are ignored.
    */
   private boolean haveNetworkConnection() 
   {
		boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    
	    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) 
		{
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
		return haveConnectedWifi || haveConnectedMobile;
    }
   
   // Returns true when the field holds non-blank text
   private boolean hasText(EditText etText) 
	{
	    // Trimming first means input of only spaces, such as "   ", counts as empty.
	    if (etText.getText().toString().trim().length() > 0)
	    return true;
	    return false;
	}

    /**
     * Called by MainActivity's timer with the current value as text. The UI work is posted to the
     * main thread, and any exception is swallowed, including a null activity after detach or a
     * value that is not an integer. For example, "30" sets the bar to 30 and dims and disables the
     * resend link.
     */
    @Override
	public void TimerChanged( final String mValue)
	{
        try {


            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Half alpha together with disabling shows that resend is locked during the
                    // countdown.
                    setAlphaForView(mResendOTP, 0.5f);
                    mResendOTP.setEnabled(false);
                    mResendOTP.setClickable(false);
                    mTimerText.setVisibility(View.VISIBLE);
                    mTimerText.setProgress(Integer.parseInt(mValue));
                }
            });
        }
        catch (Exception e){}
	
	}

	/**
	 * Hides the countdown bar and restores the resend link to full alpha and clickable, which lets
	 * the resend click handler start a new countdown.
	 */
	@Override
	public void TimerCompleted() 
	{
		try {


            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mTimerText.setVisibility(View.INVISIBLE);
                    setAlphaForView(mResendOTP, 1f);
                    mResendOTP.setEnabled(true);
                    mResendOTP.setClickable(true);
                }
            });
        }
        catch (Exception e){}
	}

    /**
     * An AlphaAnimation from one alpha to the same alpha, with zero duration and fill-after,
     * leaves the view fixed at that alpha. For example, 0.5f dims it until a later call with 1f.
     */
    public void setAlphaForView(View v, float alpha)
    {
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }


    /**
     * Resends the code for the loaded member. It sends contact id, organization code, stored
     * session id and app version. A success reply shows the server's message in an info dialog,
     * and an error reply shows a failure dialog.
     */
    public void StartResendOTP() 
   {

	if(mprogressDialog != null)
	{
		mprogressDialog.show();
	}

       // Cleared at once, so the next fetch triggered by the submit button goes to verification
       // and not to another resend.
       mIsResendClicked = false;
       SharedPreferences preferences =
               getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = preferences.edit();
       String mSessionID = preferences.getString("SESSION_ID", "");
       // Save.
       editor.commit();
	   // Instantiate the RequestQueue.
	   RequestQueue queue = MyVolley.getRequestQueue();
	  
       // Request a Json response from the provided URL.
       HashMap<String, String> params = new HashMap();
       params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
       params.put("ORGANIZATION_CODE", ReusableComponents.getInstance().ORG_NAME);

       params.put("SESSION_ID", mSessionID);
       params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

       JsonObjectRequest jsObjRequest =
         new JsonObjectRequest(Request.Method.POST, Constants.RESEND, new JSONObject(params), new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) 
				{
					if(getActivity() == null) return;
					if(mprogressDialog != null)
					{
						mprogressDialog.dismiss();
					}
				   
					// As on the plain path, both keys are read independently, so a reply carrying
					// both shows two dialogs.
					try 
		 				{
							String mMessage = response.getString("SUCCESS_TEXT");
                            MemberMessage(mMessage);
				       		
						} 
		 				catch (JSONException e) 
		 				{
		 					e.printStackTrace();
		 				}
					
					
					try 
		 				{
							String mMessage = response.getString("ERROR_TEXT");
							MemberOTPFailed(mMessage);
				       		
						} 
		 				catch (JSONException e) 
		 				{
		 					e.printStackTrace();
		 				}
					
					
					} 
	   		 
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) 
					{
						if(getActivity() == null) return;
						if(mprogressDialog != null)
    	    			{
    	    			  mprogressDialog.dismiss();
    	    			} 
						
					 if(error instanceof TimeoutError || error instanceof NoConnectionError)
		   			 {
		   			 	MemberOTPFailed("Server timeout. Please try again.");
		   			 }
					 else if(error instanceof AuthFailureError)
					 {
					     MemberOTPFailed("Auth Failed");
					 }
					 else if(error instanceof ServerError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
					 else if(error instanceof NetworkError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
					 else if(error instanceof ParseError)
					 {
					     MemberOTPFailed("Server unreachable.");
					 }
		   			 else
		   			 {
                         MemberOTPFailed("Server unreachable.");
		   			 }

					} 
	   		 });
       int socketTimeout = 120000;
       RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
               DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
               DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
       jsObjRequest.setRetryPolicy(policy);
       queue.add(jsObjRequest);
   }
       
       /**
        * Info dialog whose OK only closes it; the resend success message uses it.
        */
       public void MemberMessage(String Msg)
       {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
           builder.setMessage(Msg);
           builder.setCancelable(true);
           builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   dialog.cancel();
               }
           });

           builder.show();
       }
    
    /**
     * The member-to-sevak path has no separate verify step; the profile submission carries the
     * code itself.
     */
    public void CallToValidateOTPCodeFromBarcodeMemberToSevak()
    {
        SubmitMemberDetails();
    }

    
        /**
         * Creates a new session id from the current epoch time in milliseconds, saves it and reads
         * it back. It then packs the member's profile fields, the typed code and the version into
         * one JSON object, encodes it as URL-safe Base64 of its UTF-8 bytes and posts it as the
         * single "JSON" parameter.
         */
        public void SubmitMemberDetails() {
            if (mprogressDialog != null) {
                mprogressDialog.show();
            }

                SharedPreferences preferences =
                        getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();


                // The epoch millisecond count does not depend on the zone, so the GMT calendar
                // only fixes how the instance is created; the id is the decimal text of that
                // count.
                Calendar mCalander = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                long milliSeconds = mCalander.getTimeInMillis();
                editor.putString("SESSION_ID", String.valueOf(milliSeconds));
                // Save.
                editor.commit();


                // Read back after commit, so the body carries exactly the value now stored for
                // later requests.
                String mSessionID = preferences.getString("SESSION_ID", "");


            String mCompleteEncodedMembersToSync = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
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
                obj.put("L_ORGANIZATION",  mMember_Object.ORGANIZATION_CODE);
                obj.put("L_DECLARATION", Constants.EDIT_STATUS_COMPLETE);
                obj.put("MEMBER_ID", mMember_Object.BARCODE);
                obj.put("block_code", mMember_Object.BLOCK_CODE);
                obj.put("L_MANDALAM_CODE", mMember_Object.MANDALAM_CODE);
                obj.put("L_MEDIUM", "");
                obj.put("L_PARLIAMENT", mMember_Object.PARLIAMENT_CODE);
                obj.put("CODE", mOTPcode.getText().toString());
                obj.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);
                mCompleteEncodedMembersToSync = obj.toString();
                String text = mCompleteEncodedMembersToSync;

                // URL_SAFE replaces '+' and '/' with '-' and '_'. Because NO_WRAP is not passed,
                // Android's encoder may insert line breaks in long output.
                mCompleteEncodedMembersToSync = Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Instantiate the RequestQueue.
            RequestQueue queue = MyVolley.getRequestQueue();

            // Request a Json response from the provided URL.
            HashMap<String, String> params = new HashMap();
            params.put("JSON", mCompleteEncodedMembersToSync);


            //Now call the server and sync.
            JsonObjectRequest jsObjRequest =
                    new JsonObjectRequest(Request.Method.POST, Constants.OTP_EXIXTING_MEMBER, new JSONObject(params), new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if(getActivity() == null) return;
                                if (mprogressDialog != null) {
                                    mprogressDialog.dismiss();
                                }

                                // A success reply turns on the add-members flow. ERROR_TEXT is
                                // checked separately and shows a failure dialog when present.
                                try {
                                    response.getString("SUCCESS_TEXT");
                                    StartQuickADD();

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
                            if(getActivity() == null) return;
                            if (mprogressDialog != null) {
                                mprogressDialog.dismiss();
                            }

                            // Same error mapping as the plain path, but shown through
                            // MemberFailed.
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

            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsObjRequest.setRetryPolicy(policy);
            queue.add(jsObjRequest);
        }

    /**
     * Failure dialog for the profile submission path; OK only closes it.
     */
    public void MemberFailed(String Msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        builder.show();
    }



    /**
     * Ends the member-to-sevak path by saving ADDMEMBERS as "true" and asking the parent to change
     * fragment. Unlike CallForSuccessFulVerification, it saves no VERIFIED flag and no fragment
     * position.
     */
    public void StartQuickADD()
    {
        //Start Quick ADD now.
        SharedPreferences preferences =
                getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ADDMEMBERS", "true");
        // Save.
        editor.commit();

        HomeFragment HomeFrag = (HomeFragment) getParentFragment();
        HomeFrag.callForChangeFragment();
    }

    /**
     * Loads the first stored member off the main thread and, on the main thread, stores it and
     * runs either resend or verification.
     */
    private class FetchProfileDetailsMember extends AsyncTask<Void,Member_Object,Member_Object>
    {

        @Override
        protected Member_Object doInBackground(Void... records)
        {
            //Collect User Information
            return    ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
        }

        @Override
        protected void onPostExecute(Member_Object result)
        {
            // Returns before any UI or preference access when the fragment has left its activity
            // while the query ran.
            if(getActivity() == null) return;
            // The progress dialog opened by the submit button is closed here; each request shows
            // its own. Neither request starts when no member is stored or it has no first name.
            if(mprogressDialog != null)
            {
                mprogressDialog.dismiss();
            }
            // A missing member or a null or blank first name leaves mMember_Object unchanged and
            // starts nothing, so the tap has no visible result apart from the dialog closing.
            if(result != null && result.FIRST_NAME != null) {
                if(!result.FIRST_NAME.equals("")) {
                    mMember_Object = result;

                    if(mIsResendClicked)
                    {
                        StartResendOTP();
                    } else startSubmitOTP();


                }
            }
        }
    }


    /**
     * Writes the server-returned barcode against the member's contact id, then starts the document
     * upload loop. The Boolean result is always null and is not read.
     */
    public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void,Void,Boolean>
    {

        @Override
        public Boolean doInBackground(Void... records)
        {
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateBarcode(mMember_Object.MEMBER_CONTACT_ID,mUserBarCode);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Closed here so StartImageSYNC sees no open dialog and shows its upload toast and its
            // own dialog.
            if(mprogressDialog != null)
            {
                mprogressDialog.dismiss();
            }

            GetDocumentObjectForSYNC();
        }
    }


    /**
     * Entry point of the upload loop; it is called again after each document's status update until
     * no document is returned.
     */
    public void GetDocumentObjectForSYNC()
    {
        AsyncRetrieveGetUserDoc mAsyncRetrieveGetUserDoc = new AsyncRetrieveGetUserDoc();
        mAsyncRetrieveGetUserDoc.execute();
    }

    /**
     * Shows the toast and dialog only when no dialog is open. OnImageUploadComplete dismisses the
     * dialog after each file, so every uploaded file shows the toast again.
     */
    public void StartImageSYNC(DocumentObjectClass result)
    {
        if(mprogressDialog != null)
        {
            if(!mprogressDialog.isShowing()) {
                Toast.makeText(getActivity(), "Uploading Profile Picture", Toast.LENGTH_SHORT).show();
                mprogressDialog.show();
            }
        }
        AsyncAmazonSync mAsyncAmazonSync = new AsyncAmazonSync(result);
        mAsyncAmazonSync.execute();

    }

    /**
     * Runs the status write off the main thread; its result decides whether the loop continues.
     */
    public void UpdateSyncStatusForTheFile(String mUserDocID, String mDocStatus)
    {
        AsyncUpdateSyncStatus mAsyncUpdateSyncStatus = new AsyncUpdateSyncStatus(mUserDocID,mDocStatus);
        mAsyncUpdateSyncStatus.execute();
    }


    /**
     * Queries "membership_users_docs" for the next document to upload. A null result, or a
     * document with a null value, ends the loop through CallForSuccessFulVerification.
     */
    public class AsyncRetrieveGetUserDoc extends AsyncTask<Void,Void,DocumentObjectClass>
    {



        @Override
        public DocumentObjectClass doInBackground(Void... records)
        {


            return   ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetDocumentObjecyForSYNCn("membership_users_docs");

        }

        @Override
        protected void onPostExecute(DocumentObjectClass result)
        {
            if (result != null) {
                if (result.value != null)
                {
                    StartImageSYNC(result);
                }
                else
                {
                    CallForSuccessFulVerification();
                }
            } else CallForSuccessFulVerification();
        }
    }


    /**
     * Uploads one document in the background. The result arrives through OnImageUploadComplete,
     * not through onPostExecute, which does nothing.
     */
    public class AsyncAmazonSync extends AsyncTask<Void,Void,String>
    {
        DocumentObjectClass m_result;
        public AsyncAmazonSync(DocumentObjectClass result)
        {
            m_result = result;
            // Also stored in the fragment field, because the upload callback receives only a
            // status code and needs this document's id.
            mCurrentSyncingFile = result;
        }

        @Override
        public String doInBackground(Void... records)
        {
            AmazonSync_Class mAmazonSync_Class = new AmazonSync_Class();
          // The fragment is passed as the completion listener, and the document's barcode is
          // passed with its value; the returned string is not used.
          return  mAmazonSync_Class.PushContentsToS3(m_result.value,OTP_VerifiyView.this,getActivity(),m_result.barcode);
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }



    /**
     * Writes one document's status and decides whether the loop continues. With two pending
     * documents the run is: fetch A, upload, update true, fetch B, upload, update true, fetch
     * finds none, then finish.
     */
    public class AsyncUpdateSyncStatus extends AsyncTask<Void,Void,Boolean>
    {
        String mUersDocId;
        String mUersDocStatus;
        public AsyncUpdateSyncStatus(String mUserDocID, String mDocStatus)
        {
            mUersDocId = mUserDocID;
            mUersDocStatus = mDocStatus;
        }

        @Override
        public Boolean doInBackground(Void... records)
        {
            return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateDocSyncstatus(mUersDocId,mUersDocStatus);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // True goes on to the next document; false stops the loop and finishes verification at
            // once.
            if(result) GetDocumentObjectForSYNC();
            else CallForSuccessFulVerification();
        }
    }

    /**
     * Called when an upload finishes. It closes the dialog and records the given code as the
     * status of the document saved in mCurrentSyncingFile, which drives the next step of the loop.
     */
    @Override
    public void OnImageUploadComplete(String mSuccessCode) {
        if(mprogressDialog != null) {
            if (mprogressDialog.isShowing()) {
                mprogressDialog.dismiss();
            }
        }

        UpdateSyncStatusForTheFile(mCurrentSyncingFile.id, mSuccessCode);


    }


}
