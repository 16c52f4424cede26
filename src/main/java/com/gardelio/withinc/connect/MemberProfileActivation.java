/*
 * Lets a member choose SMS or email for receiving a one-time code, then posts a verification
 * request and handles the server's reply. On creation a background task reads the first stored
 * member and fills four string fields and the radio labels. The Activate click later reads those
 * same fields into the request, so it relies on that task having finished. A SUCCESS_TEXT reply
 * records VERIFIED as false and calls the activity's back handling, while ERROR_TEXT replies and
 * network failures are shown in an alert.
 */
package com.gardelio.withinc.connect;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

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
import com.gardelio.withinc.R;
import com.gardelio.withinc.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfileActivation extends Fragment
{
	private ProgressDialog mprogressDialog;
	private RadioButton mCheckBox_SMS , mCheckBox_EMAIL  ;
	private String mUserTempID , mUserEmail , mUserMobile , mVoterId ;
	private Button  mActivate , mCancel ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Select Handle");
		View view=inflater.inflate(R.layout.memberprofile_activation, null);
		mprogressDialog=new CustomProgressDialogClass(getActivity());
		// Not cancelable, so the user cannot dismiss it with back while the request is pending;
		// the response and error handlers close it.
		mprogressDialog.setCancelable(false);
		
      	mCheckBox_SMS = (RadioButton)view.findViewById(R.id.member_profile_sms_checkbox);
      	mCheckBox_EMAIL = (RadioButton)view.findViewById(R.id.member_profile_email_checkbox);
		mActivate = (Button)view.findViewById(R.id.confirmotp_confirm);
		mCancel  = (Button)view.findViewById(R.id.confirmotp_cancel) ;
		
		// Runs asynchronously, so the labels and request fields are filled some time after the
		// view is returned.
		FetchProfileDetails task = new FetchProfileDetails();
		task.execute();
		
		mActivate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Requires both a connection and a selected channel; with a connection but neither
				// radio checked, the click does nothing.
				if(haveNetworkConnection())
				{
					if(mCheckBox_SMS.isChecked() || mCheckBox_EMAIL.isChecked())
					{
						if (mprogressDialog != null && !mprogressDialog.isShowing())
							mprogressDialog.show();
						CallToValidateHANDLECode();
					}
				}
				else
				{
				EnableNetworkConnections();
				}
				
			}
		});
		
		
		mCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			getActivity().finish();
			}
		});
		
		return view;
	}
	
	
	/**
	 * Reads the first member row in doInBackground and applies it to the views in onPostExecute,
	 * which runs on the main thread.
	 */
	private class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object>
	{
		@Override
		protected Member_Object doInBackground(Void... arg0)
		{
		return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		}
		@Override
		protected void onPostExecute(Member_Object result)
		{
			// Fields and labels are filled only when the member has a non-empty first name;
			// otherwise the four strings stay null and the radio labels keep their layout text.
			if(result.FIRST_NAME!=null && !result.FIRST_NAME.equals(""))
			{
			mUserTempID = result.MEMBER_CONTACT_ID ;
			mUserMobile  = result.MOBILE1 ;
			mUserEmail  = result.EMAIL ;
			mVoterId = result.VOTER_ID ;
			mCheckBox_SMS.setText("SMS to "+mUserMobile);
			mCheckBox_EMAIL .setText("Email to "+mUserEmail);
			}
		}
	}
	
	
	/**
	 * Returns true if any network whose type name is WIFI or MOBILE, ignoring case, is connected;
	 * other network types are not counted.
	 */
	private boolean haveNetworkConnection() 
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						haveConnectedMobile = true;
			}
		return haveConnectedWifi || haveConnectedMobile;
		
	}
	
	/**
	 * Shows the no_network string in a cancelable dialog whose only button closes it.
	 */
	public void EnableNetworkConnections() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getApplicationContext()
				.getResources().getString(R.string.no_network));
		builder.setCancelable(true);
		builder.setPositiveButton(getActivity().getApplicationContext()
				.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
					}
				});

		builder.show();					

	}
	
	
	
	 /**
	  * Builds the request body from the fields loaded by FetchProfileDetails, with L_CHANNEL fixed
	  * to M and the app version from the shared ReusableComponents instance. It then queues a JSON
	  * POST to Constants.USER_VERIFICATION.
	  */
	 public void CallToValidateHANDLECode()
	   {
		  	if(mprogressDialog!=null)
		  	{mprogressDialog.show();}
		  	final RequestQueue queue = MyVolley.getRequestQueue();
		  	HashMap<String, String> params=new HashMap<String,String>();
		  	params.put("TMP_ID", mUserTempID);
		  	params.put("EMAIL", mUserEmail);
		  	params.put("MOBILE", mUserMobile);
		  	params.put("L_CHANNEL", "M");
		  	params.put("VOTER_ID", mVoterId);
		  	params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
		  	
		  	SharedPreferences prefs=getActivity().getSharedPreferences("MEMBER_FILE_NAME",Context.MODE_PRIVATE);
		  	SharedPreferences.Editor editor =prefs.edit();
		  	
		  	// MEDIUM is 1 when the SMS radio is checked and 2 otherwise. The same code is saved as
		  	// Medium_Of_OTP, and commit writes it synchronously before the request is queued.
		  	if(mCheckBox_SMS.isChecked() == true)
		  	{
		  	params.put("MEDIUM","1");
		  	editor.putString("Medium_Of_OTP", "1");
		  	}
		  	else
		  	{
		  	params.put("MEDIUM","2");	
		  	editor.putString("Medium_Of_OTP", "2");
		  	}
		  	editor.commit();
		  	
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,Constants.USER_VERIFICATION, new JSONObject(params),
						new Response.Listener<JSONObject>()
						{
							public void onResponse(JSONObject response) 
							{
								// The screen was left while the request was pending.
								if(getActivity() == null)
								{return;}
								if(mprogressDialog != null)
								{mprogressDialog.dismiss();}
							String  mMessage;
							// Any reply containing SUCCESS_TEXT counts as success, whatever its
							// message.
							if(response.has("SUCCESS_TEXT"))
							{
							try
							{
							mMessage=response.getString("SUCCESS_TEXT");
							CallForOTPScreen();
							}
							catch (JSONException e)
							{
							e.printStackTrace();
							}
							}
							else
							{
							// Without SUCCESS_TEXT the reply must carry ERROR_TEXT; if it has
							// neither, getString throws, the exception is only printed and the
							// user sees no dialog.
							try 
							{
							mMessage=response.getString("ERROR_TEXT");
							MemberVerificationFailed(mMessage);	
							} 
							catch (JSONException e)
							{
							e.printStackTrace();
							}
							}
							}
						},new Response.ErrorListener()									
								{
									public void onErrorResponse(VolleyError error) 
									{
										if(getActivity() == null)
										{return;}
										if(mprogressDialog!=null)
										{mprogressDialog.dismiss();}

										// Timeouts and missing connections get the timeout
										// message. An AuthFailureError shows nothing, and every
										// other error type, including server, network and parse
										// errors, shows the unreachable message.
										if (error instanceof TimeoutError
												|| error instanceof NoConnectionError)
										{
											MemberVerificationFailed("Server timeout. Please try again.");
										} 
										else if (error instanceof AuthFailureError)
										{
										} 
										else if (error instanceof ServerError)
										{
											MemberVerificationFailed("Server unreachable.Please try again.");
										} 
										else if (error instanceof NetworkError)
										{
											MemberVerificationFailed("Server unreachable.Please try again.");
										} 
										else if (error instanceof ParseError)
										{
											MemberVerificationFailed("Server unreachable.Please try again.");
										} else {
											MemberVerificationFailed("Server unreachable.Please try again.");
										}
									}
								}
						);
						// 120000 ms gives the first attempt a two-minute socket timeout. With
						// Volley's default retry count and backoff multiplier, each retry's
						// timeout grows from this base, so a failure can take several minutes to
						// reach the error listener.
						int socketTimeout=120000;
						RetryPolicy retryPolicy=new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
						jsObjRequest.setRetryPolicy(retryPolicy);
						queue.add(jsObjRequest);
			}


	 /**
	  * Closes the progress dialog if it is still showing, commits VERIFIED as false, and sets the
	  * shared FragmentPositionInHomeFragmnet to 2. Only then does it call the host activity's
	  * onBackPressed.
	  */
	 public void CallForOTPScreen()
	 {
	    	if(mprogressDialog != null && mprogressDialog.isShowing()) {
	    		mprogressDialog.dismiss();
	    	}
	    	SharedPreferences prefs=getActivity().getSharedPreferences("MEMBER_FILE_NAME",Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor =prefs.edit();
	    	editor.putString("VERIFIED", "false");
	    	editor.commit();
	    	ReusableComponents.getInstance().FragmentPositionInHomeFragmnet =2;
	    	getActivity().onBackPressed();
			
	 }
	 
	 /**
	  * Shows Msg in a cancelable alert whose OK button only closes it. It needs an attached
	  * activity, which is why both network callbacks return early when getActivity is null.
	  */
	 public void MemberVerificationFailed(String Msg)
	 {
	    	AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setMessage(Msg);
			builder.setCancelable(true);
			builder.setPositiveButton(getActivity().getApplicationContext().getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id)
				{
					dialog.cancel();
				}
			});

			builder.show();	 
	 }


}
