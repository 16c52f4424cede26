package com.gardelio.withinc.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gardelio.withinc.R;
import com.gardelio.withinc.model.DatabaseTableModel;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBarCodeView extends ActionBarClass
{

	// text field
	private	TextView		mNameText;
	private	TextView		mSateText;
	private	TextView		mEmailText;
	private	TextView		mMobileText;
	private	TextView		mBarcodetext;
	// button to be built
	private	Button			mCancelProfile;			// will be together
	private	Button			mConfirmProfile;		// will be together
	private	Button			mConfirmEmail_Mobile;	// will go with email and mobile fields
	private LinearLayout	mSelectBarcodeLayout;
	private	LinearLayout	mConfirmBarcodeLayout;
	private	LinearLayout	mprovideEmailPhoneLayout;
	
	private EditText		mConfirmEmail;
	private EditText		mConfirmMobile;
	
	private EditText		mBarcode;
	private Button			mSubmitBarcode;
	private	ProgressDialog	mprogressDialog;
	// for optional additional details provided
	private	boolean			mProvidedAdditionalEmailMobile		=		false;
	
	// net work mem object
	private	Member_Object	mMember_Object;
	
	// searched barcode with only letters and digits, upper case
	private	String			mForMatedBarcode;
	
	// complete array of details
	private	ArrayList<Member_Object>		mCompleteArrayOfAllMembers		=	new ArrayList<Member_Object>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Already a Member");
		setContentView(R.layout.get_bar_code_view);
		
		mNameText		=	(TextView)		findViewById(R.id.profile_name);
		mSateText		=	(TextView)		findViewById(R.id.profile_state);
		mEmailText		=	(TextView)		findViewById(R.id.profile_email);
		mMobileText		=	(TextView)		findViewById(R.id.profile_mobile);
		mBarcodetext	=	(TextView)		findViewById(R.id.profile_barcode);
		mCancelProfile	=	(Button)		findViewById(R.id.confirmprofile_cancel);
		mConfirmProfile	=	(Button)		findViewById(R.id.confirmprofile_confirm);
		mConfirmEmail_Mobile		=		(Button)		findViewById(R.id.get_barcode_provide_confirm);
		mSelectBarcodeLayout		=		(LinearLayout)	findViewById(R.id.get_barcode_details);
		mConfirmBarcodeLayout		=		(LinearLayout)	findViewById(R.id.confirm_deails_layout);
		mprovideEmailPhoneLayout	=		(LinearLayout)	findViewById(R.id.get_barcode_provide_email_number);
	
		mConfirmEmail				=		(EditText)	findViewById(R.id.get_barcode_provide_email_text);
		mConfirmMobile				=		(EditText)	findViewById(R.id.get_barcode_provide_mobile_text);
		
		// progress dialos
		mprogressDialog				=		new CustomProgressDialogClass(GetBarCodeView.this);
		
		// input view
		mBarcode		=		(EditText)	findViewById(R.id.getbarcode_details);
		// input search button
		mSubmitBarcode	=		(Button)	findViewById(R.id.getbarcode_submit);
		mSubmitBarcode.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				StartSubmitBarCode();
				
			}
		});
		
		// confirmation button on pop up
		mConfirmProfile.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// check if previously phone or email entry present
				if(	mMember_Object.EMAIL.isEmpty() && mMember_Object.MOBILE1.isEmpty())
				{
					// open sub views
					mSelectBarcodeLayout.setVisibility(View.GONE);
					mConfirmBarcodeLayout.setVisibility(View.GONE);
					mprovideEmailPhoneLayout.setVisibility(View.VISIBLE);
					
				}
				else
				{
					// the member's own email and mobile are used, not text typed for another member
					mProvidedAdditionalEmailMobile		=		false;
					// call to webservice for otp and proceed further
					CallToValidateBarcodeDetails();
				}
				
				
			}
		});
		
		// this button comes with editable fields for email id and mobile
		mConfirmEmail_Mobile.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if(	!hasText(mConfirmMobile)	&& !hasText(mConfirmEmail))
				{
					PleaseEnterEitherFields();
				}
				else
				{
					// At most one of these two blocks runs per click: a given email is used first,
					// the mobile only when the email is left blank.
					if(hasText(mConfirmEmail))
					{
						if (isValidEmail(mConfirmEmail.getText().toString()))
						{
							// new addition passed in
							mProvidedAdditionalEmailMobile		=		true;
							// call for otp
							CallToValidateBarcodeDetails();
						}
						else
						{
							PopUpForProperEmail();
						}
					}
					else if(hasText(mConfirmMobile))
					{
						// The only check is length. At least ten characters are needed, with no
						// check that they are digits, so "123456789" is rejected and "1234567890"
						// passes.
						if((mConfirmMobile.getText().toString().length()) > 9)
						{
							// new addition passed in
							mProvidedAdditionalEmailMobile		=		true;
							// call for otp
							CallToValidateBarcodeDetails();
						}
						else
						{
							PopUpForProperMobile();
						}
					}
				}
				
			}
		});
		
		// cancel button on pop up
		mCancelProfile.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// clear out old values 
				mNameText.setText("");
				mSateText.setText("");
				mMobileText.setText("");
				mEmailText.setText("");
				mBarcodetext.setText("");
				// Only the displayed text and the member list are reset. mMember_Object and
				// mForMatedBarcode keep their values until the next search.
				mCompleteArrayOfAllMembers.clear();
				// open sub views
				mSelectBarcodeLayout.setVisibility(View.VISIBLE);
				mConfirmBarcodeLayout.setVisibility(View.GONE);
				
			}
		});
		// google analytics
		StartGoogleAnalyticsAppTracker();
	}
	
	/**
	 * google analytics
	 */
	public void StartGoogleAnalyticsAppTracker()
	{
		// This cast requires the application class to be AnalyticsHelper.
		Tracker	mAppTracker		=		((AnalyticsHelper)getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
	    mAppTracker.setScreenName("Already a Member");
		mAppTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	
	/**
	 * to start of the process
	 * check network connections
	 * then check validity of barcode
	 */
	public	void		StartSubmitBarCode()
	{
		// check internet connections
		if(haveNetworkConnection())
		{
			// This branch runs only for a real barcode. A whitespace-only entry counts as empty.
			if(hasText(mBarcode))
			{
				CallToValidateBarCode();
			}
			else
			{
					PleaseEnterAllFields();
			}
		}
		else
		{
			EnableNetworkConnections();
		}
	}

	

	/**
	 * PleaseEnterAllFields	
	 */
	public void PleaseEnterAllFields()
	{
		AlertDialog.Builder	 builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
       
       	builder.setMessage(getApplicationContext().getString(R.string.enter_barcode));
       
       	builder.setCancelable(true);
       
       	builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
      		 							  new DialogInterface.OnClickListener() 
      		 								{
      		 
      		                                    public void onClick(DialogInterface dialog, int id) 
      		                                    {
      		                                   
      		                                    	dialog.cancel();
      		                                   
      		                                    }
      		                                });
       	builder.show();
	}

	/**
	 * PleaseEnterEitherFields
	 */
	public void PleaseEnterEitherFields()
	{
		AlertDialog.Builder	 builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
    
       	builder.setMessage(getApplicationContext().getString(R.string.enter_either));
		builder.setCancelable(true);
		builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
		 							  new DialogInterface.OnClickListener() 
		 								{
		 
		                                    public void onClick(DialogInterface dialog, int id) 
		                                    {
		                                   
		                                    	dialog.cancel();
		                                   
		                                    }
		                                });
		builder.show();
	}
 
 
	/**
	 * EnableNetworkConnections
	 */
	public void EnableNetworkConnections()
	{
        AlertDialog.Builder	 builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
        
        builder.setMessage(getApplicationContext().getResources().getString(R.string.no_network));
        builder.setCancelable(true);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
	   								  new DialogInterface.OnClickListener() 
	   								  {
                           
	                                    public void onClick(DialogInterface dialog, int id) 
	                                    {
                           
	                                   	 dialog.cancel();
                               
	                                    }
                                });
        builder.show();
	}
	
	/**
	 * check if connected to a network or not
	 */
	private boolean haveNetworkConnection() 
	{
	    boolean 			haveConnectedWifi 			=		false;
	    boolean 			haveConnectedMobile 		=		false;
    
	    ConnectivityManager 	   	cm 					=		(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] 				netInfo 			= 		cm.getAllNetworkInfo();
    
    
	        for (NetworkInfo ni : netInfo) 
	        {
	            // Type names are compared ignoring case. Only WIFI and MOBILE networks count, so a
	            // connection of any other type reports no network.
	            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            {     
	                if (ni.isConnected())
	                {    
	                	haveConnectedWifi 				= 		true;
	                }
	            }
	            
	            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            {
	                if (ni.isConnected())
	                {
	                    haveConnectedMobile 			= 		true;
	                }
	            }
	        }
	        
	        return haveConnectedWifi || haveConnectedMobile;
	    }
	
	/**
	 * returns true when the text field has non-blank text
	 */

	private boolean hasText(EditText etText) 
	{
		if (etText.getText().toString().trim().length() > 0)
		{
	         return true;
		}
	    else 
	    {
	         return false;
	    }
	}
	
	
	/**
	 * call to webservice to validate barcode
	 */
	public	void			CallToValidateBarCode()
	{
		// display progress bar
		if(mprogressDialog != null)
		{
			mprogressDialog.show();
		}
		
		// volley request
		RequestQueue queue		=	MyVolley.getRequestQueue();
		
		HashMap<String, String>		params			=		new HashMap<String, String>();
	
		// The raw text is sent exactly as typed. Normalization is applied only when matching the
		// items in the response.
		params.put("MEMBER_ID", mBarcode.getText().toString());
		params.put("ORGANIZATION_CODE", ReusableComponents.getInstance().ORG_NAME);
		params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);
		

		// json request
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,Constants.BARCODE_SEARCH_URL, new JSONObject(params),

				new Response.Listener<JSONObject>() 

				{

					@Override
					public void onResponse(JSONObject response)
					{
						// process the json response content
						try 
						{
							ParseJsonContentsIncludingReferals(response);
						}
					    catch (JSONException e)
					    {
							e.printStackTrace();
					    }

					}

				}, 



				new Response.ErrorListener() 
				{

					@Override 

					public void onErrorResponse(VolleyError error) 

					{
						// hide progress dialo
						if(mprogressDialog != null){mprogressDialog.dismiss();};
						// Timeout and no-connection errors share one message. An AuthFailureError
						// shows nothing, and every other error shows "Server unreachable."
						if ((error instanceof TimeoutError) ||(error instanceof NoConnectionError)) 
						{
							// display a pop up requesting to check net work that is used and try again
							PopUpMessageFiled("Server timeout. Please try again.");
						}
						else if (error instanceof AuthFailureError)
						{
							// not required
						} 
						else if (error instanceof ServerError)
						{
							PopUpMessageFiled("Server unreachable.");
						} 
						else if (error instanceof NetworkError)
						{
							PopUpMessageFiled("Server unreachable.");
						} 
						else if (error instanceof ParseError)
						{
							PopUpMessageFiled("Server unreachable.");
						}
						else
						{
							PopUpMessageFiled("Server unreachable.");
						}

					}

				});



		// Each attempt waits up to 120000 ms. The retry count and backoff are Volley's defaults.
		int socketTimeout = 120000;//two minutes
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
		DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);
		
	}
	
	/**
	 * if validation is success, parse json response and disloay details retival is success.
	 * @param response
	 * @throws JSONException
	 */
			
	public	void			ParseJsonContents(	JSONObject response )		throws	JSONException
	{
		// dismiss progress dailog
		if(mprogressDialog != null)
		{
			mprogressDialog.dismiss();
		}
		
		String		mfName				=		"";
		String		mlName				=		"";
		String		mMobile				=		"";
		String		mEmail				=		"";
		String		mStateCode			=		"";
		String		mFinlaEmail			=		"";
		String		mFinlaMobile		=		"";;
		
		
		
		mMember_Object					=		new Member_Object();
		
				 JSONArray  mMemberArray = response.getJSONArray("items");
				 int				length	=		mMemberArray.length();
				 if(length>0)
				 {
					// open the text fields wanted
					mSelectBarcodeLayout.		setVisibility(View.GONE);
					mConfirmBarcodeLayout.		setVisibility(View.VISIBLE);
					
					// Each item overwrites the same locals, so the displayed values and
					// mMember_Object come from the last item in the array.
					for(int i = 0; i < length; i++)
					{
						JSONObject   mSingleObjectJsonContent= mMemberArray.getJSONObject(i);
						try
						{
							mfName		=		mSingleObjectJsonContent.getString("first_name");
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						try
						{
							mlName		=		mSingleObjectJsonContent.getString("last_name");
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						try
						{
							mMobile			=		mSingleObjectJsonContent.getString("mobile1");
							// Masking replaces the first seven characters with seven asterisks.
							// For example, "9876543210" becomes "*******210".
							String	mtempMobile			=		mMobile.substring(	0, 7		);
		
							mFinlaMobile	=	mMobile.replace( mtempMobile,  "*******"	);
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						try
						{
							mEmail						=		mSingleObjectJsonContent.getString("email");
							String 				mMorpfString		=	mEmail.substring(1,(mEmail.indexOf("@"))-1);
							String				mMorph				=		"";
							for(int	 index_			=		0;	index_	<	mMorpfString.length();	index_++)
							{
								mMorph			=		mMorph+"*";
							}
							mFinlaEmail		=	mEmail.replace( mMorpfString,  mMorph	);
							
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						try
						{
							mStateCode		=		mSingleObjectJsonContent.getString("state_code");
							mMember_Object.ADDRESS		=		mSingleObjectJsonContent.getString("address");
							mMember_Object.DOB			=		mSingleObjectJsonContent.getString("date_of_birth");
							mMember_Object.CATEGORY_CODE		=		mSingleObjectJsonContent.getString("category_code");
							mMember_Object.SEX_CODE				=		mSingleObjectJsonContent.getString("sex_code");
							mMember_Object.ASSEMBLY_CODE		=		mSingleObjectJsonContent.getString("assembly_code");
							mMember_Object.PARLIAMENT_CODE		=		mSingleObjectJsonContent.getString("parliament_code");
							mMember_Object.BOOTH_CODE			=		mSingleObjectJsonContent.getString("booth_code");
							mMember_Object.ORGANIZATION_CODE	=		mSingleObjectJsonContent.getString("organization_code");
							mMember_Object.PINCODE				=		mSingleObjectJsonContent.getString("pincode");
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
				
					mSateText.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(mStateCode));
					mNameText.setText(mfName+" "+mlName);
					mEmailText.setText(mFinlaEmail);
					mMobileText.setText(mFinlaMobile);
					mBarcodetext.setText(mBarcode.getText().toString());
					
					mMember_Object.BARCODE			=		mBarcode.getText().toString();
					mMember_Object.FIRST_NAME		=		mfName;
					mMember_Object.LAST_NAME		=		mlName;
					mMember_Object.MOBILE1			=		mMobile;
					mMember_Object.EMAIL			=		mEmail;
					mMember_Object.STATE_CODE		=		mStateCode;
					mMember_Object.EDIT_STATUS		=		Constants.EDIT_STATUS_NILL;
					
				}
				else
				{
					// pop up with what is the error message shown
					PopUpmessage("Member ID incorrect.Enter correct ID to proceed");
				}
				
	}
	
	
	/**
	 * method for pop up messages
	 */
	@SuppressLint("NewApi")
	public void PopUpmessage(String Msg)
	{
		// A reply that arrives after the screen was left has no window to show it on.
		if(!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()))
		{
			AlertDialog.Builder	 	builder 		=	new AlertDialog.Builder(GetBarCodeView.this);
			builder.setMessage(Msg);
			builder.setCancelable(true);
			builder.setPositiveButton(
			getApplicationContext().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() 
				{
			 
					public void onClick(DialogInterface dialog, int id) 
					{
					}
				});
			builder.show();
		}
	}
	
	/**
	 * 	Store in database
	 *  starts the asynctask and once complete
	 *  on post execute starts the activity with otp page
	 */
	public	void	StoreInDatabase(Member_Object mMember_Object)
	{
		// update the verification status as unverified
		SharedPreferences 		 	preferences		  =		getSharedPreferences("MEMBER_FILE_NAME", MODE_PRIVATE);
	    SharedPreferences.Editor 	editor 			  = 	preferences.edit();
	    // These flags are stored as the strings "false" and "true", not as booleans, so readers
	    // must use getString.
	    editor.putString("VERIFIED", "false");
	    editor.putString("BARCODE", "true");
	    editor.commit();
	    
		AsyncStoreValuesInDataBaseTask	mStoreInDBTask	=	new 		AsyncStoreValuesInDataBaseTask(mMember_Object);
		mStoreInDBTask.execute();
	}
	
	/**
	 * starts the otp entry view
	 */
	public	void	StartSubmitOTPView()
	{
		if(mprogressDialog != null && mprogressDialog.isShowing())
		{
			mprogressDialog.dismiss();
		}
		SharedPreferences 		preferences		=		getSharedPreferences("MEMBER_FILE_NAME", MODE_PRIVATE);
		SharedPreferences.Editor 	editor 		= 		preferences.edit();
		editor.putString("VERIFIED", "false");
		editor.commit();
		// navigate to submit OTP view for the same
		ReusableComponents.getInstance().FragmentPositionInHomeFragmnet			=		2;
		this.onBackPressed();
	}
	
	
	
	/**
	 *  in background
	 *  store the searched member in the database 
	 *  on post execute the remaining members are stored
	 *
	 */
	public class	AsyncStoreValuesInDataBaseTask	extends		AsyncTask<Void, Void, Void>
	{
		
		/**
		 * This default instance is always replaced by the constructor argument.
		 */
		private	Member_Object	mMember_Object		=		new 	Member_Object();
		
		public	AsyncStoreValuesInDataBaseTask(	Member_Object	mMember_Object)
		{
			this.mMember_Object	=		mMember_Object;
		}

		@Override
		public Void doInBackground(Void... records) 
		{
			
		          // Order matters. Both tables are emptied first, then the searched member is
		          // inserted. The remaining members follow in AsyncStoreAllValuesInDataBaseTask,
		          // and only after that does the OTP view start. Deleting after inserting would
		          // wipe the rows just written.
		          ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllValuesFromTableNew(DatabaseTableModel.TBL_MEMBER_CONTACT);
		          ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllValuesFromTableNew("membership_user_data");
		          ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(mMember_Object);
			return null;
		}
        
		@Override
		protected void onPostExecute(Void result) 
		{
			// Start complete store in database
			AsyncStoreAllValuesInDataBaseTask			mtask	=	new AsyncStoreAllValuesInDataBaseTask();
			mtask.execute();
		}
		
	}
	
    /*
     * PopUpForProperEmail
     */
	public void PopUpForProperEmail()
	{
		AlertDialog.Builder	 builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
        
        builder.setMessage(getApplicationContext().getResources().getString(R.string.enter_valid_email));
        builder.setCancelable(true);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
	   								  new DialogInterface.OnClickListener() 
	   								  {
                           
	                                    public void onClick(DialogInterface dialog, int id) 
	                                    {
                           
	                                   	 dialog.cancel();
                               
	                                    }
                                });
        builder.show();
	}
	
	/**
	 * PopUpForProperMobile
	 */
	public void PopUpForProperMobile()
	{
		AlertDialog.Builder	 builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
        
        builder.setMessage(getApplicationContext().getResources().getString(R.string.enter_valid_mobile));
        builder.setCancelable(true);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
	   								  new DialogInterface.OnClickListener() 
	   								  {
                           
	                                    public void onClick(DialogInterface dialog, int id) 
	                                    {
                           
	                                   	 dialog.cancel();
                               
	                                    }
                                });
        builder.show();
	}
	
	
	/**
	 * validate text field
	 */
	public static final boolean isValidEmail(CharSequence target) 
	{
		if (TextUtils.isEmpty(target)) 
		{
			return false;
		} 
		else 
		{
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	
	
	/**
	 * call to webservice to send the otp for the confirmed member
	 */
	public	void			CallToValidateBarcodeDetails()
	{
		// display progress bar
		if(mprogressDialog != null)
		{
			mprogressDialog.show();
		}
		
		// volley request
		RequestQueue queue		=	MyVolley.getRequestQueue();
		
		HashMap<String, String>		params			=		new HashMap<String, String>();
		// Both fields are copied as typed, including one left blank, which becomes "".
		if(mProvidedAdditionalEmailMobile)
		{
			try
			{
				mMember_Object.EMAIL				=		mConfirmEmail.getText().toString();
			} catch (Exception e1) 
			{
			}
			try
			{
				mMember_Object.MOBILE1				=		mConfirmMobile.getText().toString();
			} catch (Exception e1) 
			{
			}
		}
		
		SharedPreferences 		preferences		=		 getSharedPreferences("MEMBER_FILE_NAME", MODE_PRIVATE);
		
		/**
		 *	update the session id and retrieve it
		 */
		SharedPreferences.Editor editor = preferences.edit();
		// The session id is the current GMT time in milliseconds. It is committed first and then
		// read back, so the value sent is the one now stored under SESSION_ID.
		editor.putString("SESSION_ID", String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()));
		editor.commit();
		String		mSessionID		=		preferences.getString("SESSION_ID", "");
		
		// TMP_ID may be the generated millisecond fallback when the search response had no usable
		// tmp_id.
		params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
		params.put("SESSION_ID", mSessionID);
		params.put("MEMBER_ID", mMember_Object.BARCODE);
		params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);
		
		// json request
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,Constants.SEND_OTP_MEMBER, new JSONObject(params),

				new Response.Listener<JSONObject>() 

				{

					@Override
					public void onResponse(JSONObject response)
					{
						// The SUCCESS_TEXT and ERROR_TEXT lookups are independent. A response
						// carrying both stores the member and also shows the error. Without
						// SUCCESS_TEXT nothing is stored, so the progress dialog is closed here.
						if(!response.has("SUCCESS_TEXT") && mprogressDialog != null)
						{
							mprogressDialog.dismiss();
						}
						try 
						{
							
				              String	mResponseContent	=		response.getString("SUCCESS_TEXT");
				              // Start complete store in database
				              mResponseContent	=		response.getString("SUCCESS_TEXT");
				              // The progress dialog on this path is dismissed only in
				              // StartSubmitOTPView, at the end of the storage chain.
				              StoreInDatabase(mMember_Object);
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
						try 
						{
							
				              String	mResponseContent	=		response.getString("ERROR_TEXT");
				              mResponseContent	=		response.getString("ERROR_TEXT");
				              PopUpmessage(mResponseContent);
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}

					}

				}, 



				new Response.ErrorListener() 
				{

					@Override 

					public void onErrorResponse(VolleyError error) 

					{
						// hide progress dialo
						if(mprogressDialog != null){mprogressDialog.dismiss();};
						if ((error instanceof TimeoutError) ||(error instanceof NoConnectionError)) 
						{
							// display a pop up requesting to check net work that is used and try again
							PopUpmessage("Server timeout. Please try again.");
						}
						else if (error instanceof AuthFailureError)
						{
							// not required
						} 
						else if (error instanceof ServerError)
						{
							PopUpmessage("Server unreachable.");
						} 
						else if (error instanceof NetworkError)
						{
							PopUpmessage("Server unreachable.");
						} 
						else if (error instanceof ParseError)
						{
							PopUpmessage("Server unreachable.");
						}
						else
						{
							PopUpmessage("Server unreachable.");
						}

					}

				});



		int socketTimeout = 120000;//two minutes
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 
		DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);
		
	}
	
	
	/**
	 * if validation is success, parse json response in background and display details.
	 * @param response
	 * @throws JSONException
	 */
			
	public	void			ParseJsonContentsIncludingReferals(	JSONObject response )		throws	JSONException
	{
		AsyncStoreAllDEtailsValuesInDataBaseTask	mTask		=	new AsyncStoreAllDEtailsValuesInDataBaseTask(response);
		mTask.execute();
			
	}
	

	/**
	 * method for pop up messages
	 */
	@SuppressLint("NewApi")
	public void PopUpMessageFiled(String Message)
	{
		// A failure that arrives after the screen was left has no window to show it on.
		if(isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
		{
			return;
		}
        AlertDialog.Builder	 	builder 		=		new AlertDialog.Builder(GetBarCodeView.this);
        
        builder.setMessage(Message);
        builder.setCancelable(true);
        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
   								  new DialogInterface.OnClickListener() 
   								  {
                           
	                                    public void onClick(DialogInterface dialog, int id) 
	                                    {
                           
	                                   	 dialog.cancel();
                               
	                                    }
                                });
        builder.show();
                
	}

	
	/**
	 * display the Details for the searched barcode
	 */
	
	public void GetTheDetailsOftheSearchedBarcode()
	{
	    // mMember_Object is null until a search has matched or the confirm flow has set it, so
	    // nothing is filled in before that.
	    if(mMember_Object != null) // for the searched barcode
		{
			mSateText.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(mMember_Object.STATE_CODE));
			mNameText.setText(mMember_Object.FIRST_NAME+" "+mMember_Object.LAST_NAME);
			// formatted barcode
			
			try
			{
				// The two halves are rejoined with no separator, so the text equals
				// mForMatedBarcode. For example, "AB12CD" shows as "AB12" + "CD". A barcode
				// shorter than 4 characters throws here and leaves the previous text in place.
				String		mFirstHalf		=		mForMatedBarcode.substring(0, 4);
				String		mSecondHalf		=		mForMatedBarcode.substring(4);
				String 		mBarCode		=		mFirstHalf+mSecondHalf;
				mBarcodetext.setText(mBarCode);
			} catch (Exception e)
			{
			}
			
			String mFinlaEmail			=		"";
			String mFinlaMobile			=		"";
		
			try
			{
				String mMobile				=		mMember_Object.MOBILE1;
				// The first seven characters are masked. For example, "9876543210" shows as
				// "*******210". A number shorter than seven characters throws, and the empty mask
				// is displayed.
				String	mtempMobile			=		mMobile.substring(	0, 7		);
				mFinlaMobile	=	mMobile.replace( mtempMobile,  "*******"	);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				String mEmail						=		mMember_Object.EMAIL;
				String 				mMorpfString		=	mEmail.substring(1,(mEmail.indexOf("@"))-1);
				String				mMorph				=		"";
				for(int	 index_			=		0;	index_	<	mMorpfString.length();	index_++)
				{
					mMorph			=		mMorph+"*";
				}
				mFinlaEmail		=	mEmail.replace( mMorpfString,  mMorph	);
				
		    }
			catch (Exception e)
		    {
		    }
		 
		    mEmailText.setText(mFinlaEmail);
			mMobileText.setText(mFinlaMobile);
		}
	}
	
	
	/**
	 *  parses all members of the search response in background
	 *  and picks the one matching the searched barcode
      */
        
	public	class		AsyncStoreAllDEtailsValuesInDataBaseTask	extends		AsyncTask<Void, Void, Boolean>
	{
		JSONObject		mJSONResponse	=		null;
		public	AsyncStoreAllDEtailsValuesInDataBaseTask(JSONObject		mJSONobject)
		{
			this.mJSONResponse		=		mJSONobject;
		}

		@Override
		public Boolean doInBackground(Void... records) 
		{
			String 				mUserBarCode		=		mBarcode.getText().toString();
			// Normalization strips everything but ASCII letters and digits, then upper-cases. For
			// example, "ab-12 34" becomes "AB1234". The result is read later by the detail display
			// and by the task that stores the other members, so it must be set before either runs.
			mForMatedBarcode	=	mUserBarCode.replaceAll("[^a-zA-Z0-9]","");
	        mForMatedBarcode	=		mForMatedBarcode.toUpperCase();
          	// The list is cleared before parsing so members from an earlier search are never
          	// stored with this one.
          	mCompleteArrayOfAllMembers.clear();
          	// No member is confirmed unless this search's items hold the typed id.
          	mMember_Object		=		null;
          	JSONArray  mMemberArray		=		null;
          	int			length			=		0;
          	try
          	{
          		 mMemberArray	=	mJSONResponse.getJSONArray("items");
				 length				=		mMemberArray.length();
          	}
          	catch (JSONException e1)
          	{
          		e1.printStackTrace();
			}
          	
			 // A length of 0 covers both an empty "items" array and a missing one, since the catch
			 // above leaves length at 0.
			 if(length >0)
			 {
				        boolean		mDataPresent				=		true;  
	              		for(int	 index				=		0; 	 index						<		length; 	index++)
						{
						
							 Member_Object	mMember_Object_local			=	new		Member_Object();
							 
							 // Every getString in this block except photo_link and tmp_id throws
							 // on a missing key. One absent field drops the whole item without
							 // notice; when that item is the searched member, the search fails.
							 try 
							 {
							 JSONObject	  mSingleUser = mMemberArray.getJSONObject(index);
				            
						
							 mMember_Object_local.FIRST_NAME					=	 mSingleUser.getString("first_name");
							 mMember_Object_local.ADDRESS						=	 mSingleUser.getString("address");
							 mMember_Object_local.PINCODE						=	 mSingleUser.getString("pincode");
							 // membership details
							 mMember_Object_local.LAST_NAME						=	 mSingleUser.getString("last_name");
							 mMember_Object_local.DOB							=	 mSingleUser.getString("date_of_birth");
							 mMember_Object_local.EMAIL							=	 mSingleUser.getString("email");
							 mMember_Object_local.MOBILE1						=	 mSingleUser.getString("mobile1");
		            	
							 mMember_Object_local.STATE_CODE						=	 mSingleUser.getString("state_code");
		            
							 mMember_Object_local.ASSEMBLY_CODE					=	 mSingleUser.getString("assembly_code");
		            	
							 mMember_Object_local.PARLIAMENT_CODE				=	 mSingleUser.getString("parliament_code");
		            	
							 mMember_Object_local.COLLEGE_CODE					=	 mSingleUser.getString("college_code");
		            	
							 mMember_Object_local.DISTRICT_CODE					=	 mSingleUser.getString("district_code");
		            	
							 mMember_Object_local.BOOTH_CODE						=	 mSingleUser.getString("booth_code");
		            
							 mMember_Object_local.ORGANIZATION_CODE				=	 mSingleUser.getString("organization_code");
		            
							 mMember_Object_local.CATEGORY_CODE					=	 mSingleUser.getString("category_code");
		            	
							 mMember_Object_local.SEX_CODE						=	 mSingleUser.getString("sex_code");
		            	
							 mMember_Object_local.MANDALAM_CODE					=	 mSingleUser.getString("mandalam_code");
		            	
		            	
		            	// If tmp_id is present but empty, the id falls back to the current GMT
		            	// time in milliseconds, written as a decimal string.
		            	try
		            	{
		            		mMember_Object_local.MEMBER_CONTACT_ID				=	 mSingleUser.getString("tmp_id");
		            		if(mMember_Object_local.MEMBER_CONTACT_ID	.equals(""))
		            		{
		            			 mMember_Object_local.MEMBER_CONTACT_ID				=	String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
		            		}
		            	}
		            	 catch (Exception e)
		            	 {
						}
		            	
		            	// A missing tmp_id throws inside the try above and leaves the id null.
		            	// This second check gives that case the same millisecond fallback.
		            	if(mMember_Object_local.MEMBER_CONTACT_ID		==		null)
		            	{
		            		mMember_Object_local.MEMBER_CONTACT_ID		=	 String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
		            	}
		            	
		            	// barcode String
		            	mMember_Object_local.BARCODE							=	mSingleUser.getString("member_id");
		            	
		            	// check if barcode is same as the once present
		            	if(mMember_Object_local.BARCODE			.		equalsIgnoreCase(			mForMatedBarcode		))
		            	{
		            		mMember_Object						=		new		Member_Object();
		            		// The matched item is the same instance that is added to
		            		// mCompleteArrayOfAllMembers below. The status and payment fields set
		            		// after this line therefore also appear on mMember_Object. If several
		            		// items match, the last one wins. If none match, mMember_Object stays
		            		// null and the search fails.
		            		mMember_Object						=		mMember_Object_local;
		            	}
		            	
		            	// Every fetched member is marked as already synced, since its values come
		            	// straight from the server.
		            	mMember_Object_local.SYNC_STATUS						=	Constants.SYNC_STATUS_COMPLETE;
		            	mMember_Object_local.EDIT_STATUS						=	mSingleUser.getString("declaration_status");
		            	mMember_Object_local.PAYMENT_STATUS						=	mSingleUser.getString("payment_status");
		            	mMember_Object_local.VERIFICATION_STATUS				=	mSingleUser.getString("verification_status");
		            	mMember_Object_local.AMOUNT								=	mSingleUser.getString("fee");
		            	mMember_Object_local.PAYMENT_TRANCTION					=	mSingleUser.getString("transaction_id");
		            	mMember_Object_local.PAYMENT_ON							=	mSingleUser.getString("payment_on");
		            	mMember_Object_local.PANCHAYAT_CODE						=	mSingleUser.getString("ward_code");
		            	mMember_Object_local.CITY								=	mSingleUser.getString("city");
		            	mMember_Object_local.VOTER_ID							=	mSingleUser.getString("voter_id");
		            	mMember_Object_local.CASTE								=	mSingleUser.getString("caste");
		            	 // will be empty for the first time 
		            	
		            	try
               		 	{
		            		// photo_link is the only optional field after member_id. Without it,
		            		// PHOTO_LINK keeps the Member_Object default.
		            		mMember_Object_local.PHOTO_LINK							=	mSingleUser.getString("photo_link");
               		 	}
               		 	catch(Exception e)
               		 	{
               		 	}
		            	
		            	mMember_Object_local.CREATED_ON							=	mSingleUser.getString("created_on");
		            	mMember_Object_local.MODIFIED_ON						=	mSingleUser.getString("modified_on");
		            	mMember_Object_local.PANCHAYT_NAME						=	mSingleUser.getString("panchayat_name");
		            	mMember_Object_local.BLOCK_CODE						=	mSingleUser.getString("block_code");
		            	mMember_Object_local.MEMBER_STATUS						=	mSingleUser.getString("member_status");
		            	
		            	// Only items that parsed completely reach the list. The list then holds
		            	// exactly what the store task writes and what the cancel button clears.
		            	mCompleteArrayOfAllMembers.add(	mMember_Object_local	);
		            	
							 }
		            	 catch (Exception e)
		            	 {
							
						}
		            	
						}
					 
					 // Success means an item matched the typed id, not only that items came.
					 mDataPresent		=		mMember_Object != null;
					 if(!mDataPresent)
					 {
						 mErrorText		=		"Member ID incorrect.Enter correct ID to proceed";
					 }
					 return		mDataPresent;
			 }
			 else
			 {
				 boolean		mDataPresent				=		false;  
				 try 
				 {
					// If ERROR_TEXT is absent, mErrorText keeps the text from the previous failed
					// search, or "" on the first.
					mErrorText			=	 mJSONResponse.getString("ERROR_TEXT");
				 } 
				 catch (Exception e)
				 {
				}
				 
				 return		mDataPresent;
			 }
		}
        
		@Override
		protected void onPostExecute(Boolean result) 
		{
			/**
			 * hide the progress dialog
			 */
			if(mprogressDialog != null)
			{
				mprogressDialog.dismiss();
			}
			
			
			 // True means an item matched the searched barcode; its details are shown.
			 if(result)
			 {
				// open the text fields wanted
					mSelectBarcodeLayout.		setVisibility(View.GONE);
					mConfirmBarcodeLayout.		setVisibility(View.VISIBLE);
				// fill the details
					GetTheDetailsOftheSearchedBarcode();
			 }
			 else
			 {
				// pop up message and wait for some more time
				 PopUpmessage(mErrorText);
			 }
		}
		
	}
	
	/**
	 * error text of the last barcode search
	 */
	String mErrorText					=		"";
	
	/**
	 *  in background
	 *  store the other members of the search in the database 
	 *  on post execute the otp view is started
	 */		
	public	class		AsyncStoreAllValuesInDataBaseTask	extends		AsyncTask<Void, Void, Void>
	{
		@Override
		public Void doInBackground(Void... records) 
		{
			for(int	 index		=		0; 	 index		<		mCompleteArrayOfAllMembers.size(); 	index++)
			{
				// check if members match with searched - excluded the searched barcode
				if(!mCompleteArrayOfAllMembers.get(index).BARCODE			.		equalsIgnoreCase(			mForMatedBarcode		))
				{
					// insert it into the database
					ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(			mCompleteArrayOfAllMembers.get(index)					);
				}
			}
			
			return null;
		}
        
		@Override
		protected void onPostExecute(Void result) 
		{
			StartSubmitOTPView();
		}
		
	}
	
	@Override
	public void OnLeftIclconClick(View view) 
	{
		// The left action-bar icon behaves exactly like the back button.
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) 
	{
	}
}
