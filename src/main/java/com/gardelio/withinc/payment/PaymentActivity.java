/*
 * Collects the locally stored members awaiting payment, prices each one, and posts a single token
 * payment for all of them. onCreate starts AsyncGetAllPaymentData, which loads and filters
 * mAllDataToSync. GetTotalAmount then sets each entry's amount in the background, and on the main
 * thread it shows the totals and enables Pay. Pay checks the network and the token, and
 * CreateJsonforPayment then encodes the list into one Volley POST. A success reply starts
 * UpdateSyncstatus, which updates each listed member's record with the returned transaction id and
 * time.
 */
package com.gardelio.withinc.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.gardelio.withinc.R;
import com.gardelio.withinc.model.MemberUser_DataObject;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends ActionBarClass 
{
	private LinearLayout mTokenLayout;
	Button mSubmit;

	EditText mtokenInput;
	private Spinner mPaymentMode;
	TextView mTotalAmount;
	TextView mTotalUsers;
	
	/**
	 * Shown when loading starts and when the payment is sent. It is dismissed after the load,
	 * after pricing, and when the server replies or fails.
	 */
	private ProgressDialog mprogressDialog;


	/**
	 * Members to pay for, shared by every step. The load fills it with rows that have a barcode,
	 * GetTotalAmount gives each an amount, the request is built from it, and after success it is
	 * walked again to update records.
	 */
	public ArrayList<MemberUser_DataObject>mAllDataToSync=new ArrayList<MemberUser_DataObject>();
	/**
	 * Sum of all amounts that parsed as integers, built up in GetTotalAmount.onPostExecute; it
	 * starts at 0 for each activity instance.
	 */
	int mTotal = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Pay");
		setContentView(R.layout.payment_layout);

		mTotalAmount=(TextView)findViewById(R.id.payment_layout_spinner_payment_mode_total);
		mTotalUsers=(TextView)findViewById(R.id.payment_layout_spinner_payment_mode_total_records);
		
		mSubmit = (Button) findViewById(R.id.basic_profile_upload_image);
		// Pay waits for GetTotalAmount: the request reads the amounts it writes.
		mSubmit.setEnabled(false);

		mtokenInput = (EditText) findViewById(R.id.payment_layout_spinner_payment_mode_token_input);
		mPaymentMode = (Spinner) findViewById(R.id.payment_layout_spinner_payment_mode);
		mTokenLayout=(LinearLayout)findViewById(R.id.payment_layout_token_layout);

		mprogressDialog = new CustomProgressDialogClass(
				PaymentActivity.this);
		
		// Two choices: index 0 is the prompt and index 1 is the returning-officer option. With an
		// array length of 2, the loop below fills only index 1.
		String[] mAllStates = new String[2];
		mAllStates[0] = "Choose ";
			for (int index = 1; index < mAllStates.length; index++)
			mAllStates[index] = "Pay Returning officer";

		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,R.layout.textview_layout, mAllStates); 
		adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPaymentMode.setAdapter(adapter_state);
		
		mPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{
				// Only the returning-officer choice reveals the token field; picking the prompt
				// hides it again.
				if(position==1)
				{
					mTokenLayout.setVisibility(View.VISIBLE);
					
					// getChildAt(0) is the view showing the current selection. Any cast or null
					// failure while recolouring it is ignored, so the visibility change above
					// still stands.
					try
					{
						((TextView)mPaymentMode.getChildAt(0)).setTextColor(Color.BLACK); 
					}
					catch (Exception e) 
					{
						
					}
				}
				else
				{
					mTokenLayout.setVisibility(View.GONE);
				}
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});

	
		mSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Validation runs only when a Wi-Fi or mobile network is connected; otherwise a
				// dialog asks the user to enable one.
				if (haveNetworkConnection())
				{
					StartVaidation();

				}
				else
				{
					EnableNetworkConnections();

				}
			}

		});

		GetAllDataForPaymentSync();
	}

	@Override
	public void OnLeftIclconClick(View view) 
	{
		onBackPressed();

	}

	@Override
	public void OnRightIconClick(View view)
	{
	}

	/**
	 * Builds and sends the payment only when the token field holds non-blank text, since isEmpty
	 * returns true in that case; a blank field shows a prompt instead.
	 */
	public void StartVaidation()
	{
		if (isEmpty(mtokenInput))
		{
			CreateJsonforPayment();
		}
		else
		{
			PopUpmessage("Enter token number to proceed");
		}
	}

	/**
	 * Builds the payment request from mAllDataToSync and the token, encodes it and posts it with
	 * Volley. The reply handlers below choose between storing the result and showing an error.
	 */
	public void CreateJsonforPayment()
	{
		Member_Object mMember_Object=new Member_Object();
		// The first stored member's barcode is sent as referrer_id for the whole batch.
		mMember_Object= ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		
		// Build the per-member payment array
		JSONArray jsonArray_payment = new JSONArray();

		// Each member becomes {member_id: barcode, tmp_id: user id, amount}. If a put throws, that
		// one member is left out and the others are still sent.
		for (int i = 0; i < mAllDataToSync.size(); i++) {
			try 
			{
				JSONObject obj = new JSONObject();
				obj.put("member_id",mAllDataToSync.get(i).member_bacode);
				obj.put("tmp_id",mAllDataToSync.get(i).membership_user_id);
				obj.put("amount",mAllDataToSync.get(i).amount);
				jsonArray_payment.put(obj);

			} catch (Exception e) 
			{

			}
		}

		String mRefferereBarCode = mMember_Object.BARCODE;
		// The local transaction id is the current clock time in milliseconds, sent as a string.
		long mTransction_id = System.currentTimeMillis();

	

		JSONObject mainObject = new JSONObject();

		try 
		{
			
			mainObject.put("referrer_id",mRefferereBarCode);
			mainObject.put("token",mtokenInput.getText().toString());
			mainObject.put("payment_mode", "credit");
			mainObject.put("payment_medium", "mobile");
			mainObject.put("transaction_id", String.valueOf(mTransction_id));
			mainObject.put("organization_code", getApplicationContext().getResources().getString(R.string.org_name));
			mainObject.put("member_data",jsonArray_payment);

		} 
		catch (Exception e) 
		{

		}
		
		String mCompleteArry = mainObject.toString();
		String Encodedtext = null;
		try 
		{
			// The whole JSON text is UTF-8 encoded and then Base64 encoded with the URL-safe
			// alphabet, so '+' and '/' become '-' and '_'.
			Encodedtext = Base64.encodeToString(mCompleteArry.getBytes("UTF-8"), Base64.URL_SAFE);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
			
		if(mprogressDialog!=null)
		{
			mprogressDialog.show();
		}

		mprogressDialog.setCancelable(false);

		RequestQueue queue = MyVolley.getRequestQueue();

		HashMap<String, String> params = new HashMap<String, String>();

		// The server receives a single field, JSON, holding the encoded text as the POST body
		// object.
		params.put("JSON", Encodedtext);

		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constants.PAYMENT,new JSONObject(params),
				new Response.Listener<JSONObject>() 
		{
					@Override
					public void onResponse(JSONObject response)
					{
						if(mprogressDialog!=null)
						{
							mprogressDialog.dismiss();
						}
					
						
						// A reply with sucess_text stores and announces the transaction. A reply
						// without that key throws JSONException, which only prints the trace.
						try
					{
							String mSucess_text = response.getString("sucess_text");
							try 
							{
								
								// Both transaction_id and time must be present; if either is
								// missing, nothing is stored and no success popup appears.
								String mTransctionID = response.getString("transaction_id");
								String mTime = response.getString("time");
								StoreInDatabase(mTransctionID, mTime);
								PopUpmessageSuccess("Payment succesful.\n Transaction ID: "+mTransctionID);
								
							} 
							
							
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
						
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					// Checked independently of the success branch, so a reply carrying error_text
					// shows it even when it also held sucess_text.
					try{
					
					String mError_text = response.getString("error_text");
					try 
					{
						
						String mResponseContent = response.getString("error_text");
						PopUpmessage(mResponseContent);
						
						
					} 
					
					
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
}
				}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(mprogressDialog!=null)
				{
					mprogressDialog.dismiss();
				}
				
				String mError="Payment unsuccessful. ";

				// Volley's NoConnectionError extends NetworkError, so it is tested here first to
				// get the timeout message rather than the unreachable one.
				if (error instanceof TimeoutError || error instanceof NoConnectionError)
				{
					PopUpMessageFiled(mError+"Server timeout. Please try again.");

				} else if (error instanceof AuthFailureError) 
				{
					PopUpMessageFiled(mError+"Server unreachable.");

				} else if (error instanceof ServerError) 
				{
					PopUpMessageFiled(mError+"Server unreachable.");

				} else if (error instanceof NetworkError)
				{
					PopUpMessageFiled(mError+"Server unreachable.");

				} else if (error instanceof ParseError) 
				{
					PopUpMessageFiled(mError+"Server unreachable.");

				}
				else {
					// Any other error type gets its message without the "Payment unsuccessful"
					// prefix.
					PopUpMessageFiled("Server unreachable.");
				}
			}
		});
		int socketTimeout = 120000;// 120 seconds

		// Allows one retry. With a backoff multiplier of 1.0, Volley adds the current timeout to
		// itself, so the retry waits up to 240 seconds.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,1,1.0f);
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);

	}
	/**
	 * Cancelable error dialog whose OK just closes it and leaves the user on this screen.
	 */
	public void PopUpMessageFiled(String Message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
		builder.setMessage(Message);
		builder.setCancelable(true);
		builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				
			}
		});
		builder.show();
	}
	
	/**
	 * Shows the progress dialog, then loads the pending members off the main thread;
	 * AsyncGetAllPaymentData dismisses the dialog when done.
	 */
	public void GetAllDataForPaymentSync() {

		if(mprogressDialog!=null){
			mprogressDialog.show();
		}
		
		AsyncGetAllPaymentData mAsyncGetAllPaymentData = new AsyncGetAllPaymentData();
		mAsyncGetAllPaymentData.execute();

		
	}


	/**
	 * Reads the payment member list in the background. On the main thread it keeps only rows with
	 * a barcode before they are priced.
	 */
	public class AsyncGetAllPaymentData extends AsyncTask<Void, Void,ArrayList<MemberUser_DataObject>> {

			@Override
			public ArrayList<MemberUser_DataObject> doInBackground(
					Void... arg0) {

				return  ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getPaymentMemberList();
			}

			@Override
			protected void onPostExecute(
					ArrayList<MemberUser_DataObject> result) {
				
				if((mprogressDialog!=null)){
					mprogressDialog.dismiss();
				}
				
				 
				// Rows without a barcode are dropped, so 3 rows with one null barcode leave 2
				// entries. If none remain, or none were loaded, the screen closes after OK.
				if(result.size()>0)
				 {
					 mAllDataToSync.clear();
					 
					 int msize=result.size();
				 for(int index=0;index<msize;index++)
				 {
					if(result.get(index).member_bacode!=null)
					 mAllDataToSync.add(result.get(index));
				 }
				 
				 if(mAllDataToSync.size()>0)
					 GetAmountFromTables();
				 else
					 PopUpmessageSuccess("No users found for Payments");
				 }
				 else
				 {
					 PopUpmessageSuccess("No users found for Payments");
				 }				
				
			}
		}
	
	public void PopUpmessage(String Msg) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
		builder.setMessage(Msg);
		builder.setCancelable(true);
		builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.show();
	}
	
	/**
	 * Not cancelable, so the user must press OK, which finishes the activity. Used after a success
	 * and when nobody needs paying.
	 */
	public void PopUpmessageSuccess(String Msg) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
		builder.setMessage(Msg);
		builder.setCancelable(false);
		builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						finish();
					}
				});
		builder.show();
	}
	
	
	public void StoreInDatabase(String mTransctionID, String mTime) 
	{
		UpdateSyncstatus mUpdateSyncstatus=new UpdateSyncstatus(mTransctionID,mTime);
		mUpdateSyncstatus.execute();
		
		
	}
	
	
	/**
	 * In the background, updates each listed member's stored record by barcode with "TOKEN", the
	 * server time and the server transaction id. Nothing runs on completion.
	 */
	public class UpdateSyncstatus extends AsyncTask<Void, Void,Void> 
	{
		String mTransctionID;
		String mTimeStamp;
		
		public UpdateSyncstatus(String mTransctionID, String mTimeStamp)
		{
			this.mTransctionID=mTransctionID;
			this.mTimeStamp=mTimeStamp;
		}
		
			@Override
			public Void doInBackground(Void... arg0) {
				
				
				for(int index=0;index<mAllDataToSync.size();index++)
				{
					ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdatePaymentDocSyncstatus(mAllDataToSync.get(index).member_bacode,"TOKEN",mTimeStamp,mTransctionID);
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
						
				
				}
			}
			
	
	// Returns true when the field has non-blank text
	private boolean isEmpty(EditText etText)
	{
		if (etText.getText().toString().trim().length() > 0)
			return true;
		else
			return false;

	}
	
	
	public void GetAmountFromTables()
	{
		GetTotalAmount mtask=new GetTotalAmount();
		mtask.execute();
	}
	
	/**
	 * Prices each member in the background by writing into mAllDataToSync, then sums and displays
	 * the result on the main thread.
	 */
	public class GetTotalAmount extends AsyncTask<Void, Void,Void> 
	{
			@Override
			public Void doInBackground(Void... arg0) {
				
				
				for(int index=0;index<mAllDataToSync.size();index++)
				{
					// Members whose user id has a row with doc id 25 in membership_users_docs get
					// the flat amount. Everyone else is priced from the criteria table.
					boolean IsUserBPL=ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.IstheUserBPL("membership_users_docs","membership_users_id",mAllDataToSync.get(index).membership_user_id,"membership_doc_id","25");
					if(IsUserBPL)
					{
						mAllDataToSync.get(index).amount="5";
								
					}
					else
					{
						Member_Object mMember_Object=new Member_Object();
						// The member's category and sex codes come from a lookup by user id, and
						// they key the fee search below.
						mMember_Object= ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularReferalValue(mAllDataToSync.get(index).membership_user_id);
						
						// Looks up the fee in membership_payment_criteria by this app's id,
						// category and gender; the result is stored as a string.
						mAllDataToSync.get(index).amount=ReusableComponents.getInstance()
						.m_MembershipDatabasseAccessClass
						.getPayment("membership_payment_criteria", "membership_org_id",
								String.valueOf(ReusableComponents.getInstance().APP_ID), "category",
								mMember_Object.CATEGORY_CODE, "gender", mMember_Object.SEX_CODE);

					}
					
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				int mTotalMember=0;
				int msize=mAllDataToSync.size();
				// Example: amounts 5, 10 and an unparsable value give an mTotal of 15, because the
				// empty catch skips the bad value.
				for(int index=0;index<msize;index++)
				{
					if(mAllDataToSync.get(index).member_bacode!=null)
					{
					 try
					 {
						 mTotal=mTotal+Integer.parseInt(mAllDataToSync.get(index).amount); 
					}
					
					catch (Exception e)
					{
						 
					}
					  
						// The member count is the full list size. It is set once any entry has a
						// barcode, which the load step already made true for every entry.
						mTotalMember=mAllDataToSync.size();
				}
					
				}
				
				String mTotalAmount_="Amount = "+mTotal;
				String mTotalMembers="Members = "+mTotalMember;
				mTotalAmount.setText(mTotalAmount_);
				mTotalUsers.setText(mTotalMembers);
				// Pay becomes usable only now, after every amount has been written.
				mSubmit.setEnabled(true);
				
				if((mprogressDialog!=null)){
					mprogressDialog.dismiss();
				}
				
			}
			
		}
	
	public void EnableNetworkConnections() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setMessage(getApplicationContext().getResources().getString(R.string.no_network));
		builder.setCancelable(true);
		builder.setPositiveButton(
				getApplicationContext().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	/**
	 * Returns true if any network the system reports is of type WIFI or MOBILE and is connected;
	 * other types are ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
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


	}
