/*
 * Shows a grid of social channels, where index 0 is Twitter, 1 is Facebook and 2 is Google+, and
 * lets the user register or unregister each one. Each grid cell has a checkbox that mirrors
 * IS_REGISTERED in the source-type list loaded from the membership database. mSouerceType and
 * mArray are parallel lists indexed by grid position, and onResume rebuilds both. A tap either
 * starts that channel's sign-in or flips its flag, saves it with UpdateDatabase and rebuilds the
 * adapter. Sign-in results come back through onResume (the Twitter OAuth callback URI),
 * onActivityResult (Facebook and the Google resolution) and onConnected (Google). Each of these
 * stores a preference flag, marks its entry registered and posts the profile through
 * SYNCSocialHandles.
 */
package com.gardelio.withinc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.model.SourceType_Object;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.CustomProgressDialogClass;
import com.gardelio.withinc.utils.ReusableComponents;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ChannelSelectorFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Twitter redirects here after authorization; onResume matches the returning intent's data
	 * against this prefix.
	 */
	private static final String TWITTER_CALLBACK_URL = "oauth://WithINC";
	private static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	TextView mActionBArTitiel;
	ImageView mSlider;
	private GridView mGridView;
	private ArrayList<LoginItem> mArray;
	private GridViewAdapterClass mAdapter;
	private ProgressDialog mprogressDialog;

	/**
	 * Request code that onActivityResult matches to the Google sign-in resolution result.
	 */
	private static final int RC_SIGN_IN = 0;

	/**
	 * Facebook permissions requested as publish permissions once the session opens.
	 */
	private static final List<String> PERMISSIONS = Arrays
			.asList("email", "user_groups");

	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a Google resolution is being handed to the host activity, so further connection
	 * failures are not resolved again.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set only by signInWithGplus; it makes onConnectionFailed resolve errors and makes
	 * onConnected mark index 2 registered.
	 */
	private boolean mSignInClicked;
	View view = null;
	private ArrayList<SourceType_Object> mSouerceType; 

	private AccessToken twitter_accessToken;
	/**
	 * Stays 0 until TwitterTokenAsyncCaller exchanges the verifier for an access token.
	 */
	private long twitter_userID=0;
	private String twitter_firstname; 
	/**
	 * Static, so the request token obtained before the browser opens is still set when the
	 * callback returns to a fragment instance in the same process.
	 */
	private static RequestToken requestToken;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_activity, null);

		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		mprogressDialog = new CustomProgressDialogClass(getActivity());

		// Stores FIRST_TIME_USER = DONE and then opens MainActivity directly.
		Button test = (Button) view.findViewById(R.id.test);
		test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences shared_preference = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = shared_preference.edit();
				editor.putString("FIRST_TIME_USER", "DONE");
				editor.commit();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
			}
		});

		mGridView = (GridView) view
				.findViewById(R.id.login_activity_main_gridView);
		mAdapter = new GridViewAdapterClass(getActivity().getLayoutInflater());

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Preference defaults differ: TWITTER_LOGIN defaults to "null" but the other two
				// default to "DONE". So a first tap on Twitter with nothing stored starts sign-in,
				// while a first tap on Facebook with nothing stored toggles registration. Facebook
				// and Google sign-in run only if their stored value is literally "null".
				mAdapter.notifyDataSetChanged();
				if (mSouerceType.get(position).IS_REGISTERED == 0) {

					// The dialog opened here is closed by UpdateDatabase.onPostExecute, by the
					// sign-in flows or by onActivityResult.
					if (mprogressDialog != null)
						mprogressDialog.show();
									
					SharedPreferences shared_preference = PreferenceManager
							.getDefaultSharedPreferences(getActivity());

					String mTwitterFirstTime = shared_preference.getString(
							"TWITTER_LOGIN", "null");
					String mFaceFirstTime = shared_preference.getString(
							"FACEBOOK_LOGIN", "DONE");
					String mGoogleFirstTime = shared_preference.getString(
							"GOOGLE_LOGIN", "DONE");

					if (mTwitterFirstTime.equals("null") && position == 0) {
						StartLogginSocial(position);
					}

					else if (mFaceFirstTime.equals("null") && position == 1) {
						StartLogginSocial(position);
					}

					else if (mGoogleFirstTime.equals("null") && position == 2) // g+
					{
						signInWithGplus();
					}

					else {

						if (mSouerceType.get(position).IS_REGISTERED == 0) {

							mSouerceType.get(position).IS_REGISTERED = 1;
							mArray.get(position).toggelState();
							UpdateDatabase update = new UpdateDatabase(position);
							update.execute();
							RestartAdapter();

						} else {

							mSouerceType.get(position).IS_REGISTERED = 0;
							mArray.get(position).toggelState();
							UpdateDatabase update = new UpdateDatabase(position);
							update.execute();

							RestartAdapter();
						}

					}

				} else {

					mSouerceType.get(position).IS_REGISTERED = 0;

					mArray.get(position).toggelState();
					UpdateDatabase update = new UpdateDatabase(position);
					update.execute();

					RestartAdapter();
				}

			}
		});
		
		 StartGoogleAnalyticsAppTracker();
		return view;
	}

	

	/**
	 * Requires the host application to be AnalyticsHelper. Sends one screen view named "Manage
	 * News" for each view creation.
	 */
	public void StartGoogleAnalyticsAppTracker() {
		// Get tracker.
		Tracker t = ((AnalyticsHelper) getActivity()
				.getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Manage News");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Grid positions compared against in StartLogginSocial.
	 */
	public int TWITTER_POSITION=0; 
	public int FACEBOOK_POSITION=1;
	
	
	
	/**
	 * Posts the Twitter user id and name captured by TwitterTokenAsyncCaller to
	 * SOCIAL_CONNECT_URL. Call it only after that task succeeds, since the fields are unset before
	 * then.
	 */
	public void CallForPostingTwitterContents()
	{
		if (mprogressDialog != null)
			mprogressDialog.show();

		RequestQueue queue = MyVolley.getRequestQueue();
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("CHANNEL", "TWITTER");
		params.put("ORGANISATION", "INC");
		params.put("HANDLER", String.valueOf(twitter_userID));
		params.put("FIRST_NAME", twitter_firstname);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, Constants.SOCIAL_CONNECT_URL,
				new JSONObject(params),

				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						
						if (mprogressDialog != null)
							mprogressDialog.dismiss();

						// The success or error text is read but not used; only the dialog
						// dismissal has an effect.
						if (response.has("SUCCESS_CODE")) {
							try {
								response.getString("SUCCESS_TEXT");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								response.getString("ERROR_TEXT");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				},

				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only the progress dialog is closed; no message is shown.
						UploadCompleted();
					}
				});

		// 120000 ms gives each attempt a 120 s socket timeout, with Volley's default retry count
		// and backoff multiplier.
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);
	}

	private void UploadCompleted() {
		if (mprogressDialog != null)
			mprogressDialog.dismiss();
	}

	public void StartLogginSocial(int position) {

		// Position 1 (the value of FACEBOOK_POSITION) runs the Facebook session flow. Every other
		// position runs the Twitter OAuth flow in the else branch.
		if (position == FACEBOOK_POSITION) // facebook
		{
			// A new session is built and set as the active session each time, so onActivityResult
			// can later reach it through Session.getActiveSession().
			Session session = null;
			if (session == null) {
				session = new Session.Builder(getActivity())
						.setApplicationId("YOUR_FACEBOOK_APP_ID").build();
				Session.setActiveSession(session);
				session.addCallback(new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state,
							Exception exception) {

						// Once the session is open, a publish-permission request for PERMISSIONS
						// is made from the same session.
						if (state == SessionState.OPENED) {
							Session.OpenRequest openRequest = null;
							openRequest = new Session.OpenRequest(
									getActivity());
							openRequest
									.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									getActivity(), PERMISSIONS);
							session.requestNewPublishPermissions(newPermissionsRequest);
						}
						else if (state == SessionState.OPENED_TOKEN_UPDATED) {
							// nothing to do on token refresh
						} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
							session.closeAndClearTokenInformation();
						} else if (state == SessionState.CLOSED) {
							session.close();
						}
					}
				});
			}
			

			if (mprogressDialog != null)
			    mprogressDialog.dismiss();
			
			// Opens for read with the fragment's own callback field, which fetches the profile
			// once the state is open.
			if(!session.isOpened()){
				Session.OpenRequest openRequest = null;

				openRequest = new Session.OpenRequest(getActivity());
				openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK).setCallback(callback);
				session.openForRead(openRequest);
				}
		}

		else {
			// A background thread is used because getOAuthRequestToken does network I/O, which
			// Android forbids on the main thread.
			new Thread() {

				@Override
				public void run() {
					super.run();

					ConfigurationBuilder builder = new ConfigurationBuilder();
					builder.setOAuthConsumerKey(Constants.TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(Constants.TWITTER_CONSUMER_SECRET);

					Configuration configuration = builder.build();

					TwitterFactory factory = new TwitterFactory(configuration);
					// The Twitter client is kept on the ReusableComponents singleton so that
					// TwitterTokenAsyncCaller can use the same instance after the browser returns.
					ReusableComponents.getInstance().twitter = factory
							.getInstance();

					try {

						requestToken = ReusableComponents.getInstance().twitter
								.getOAuthRequestToken(TWITTER_CALLBACK_URL);
						if (mprogressDialog != null)
							mprogressDialog.dismiss();
						// Opens the authentication URL in a browser with FLAG_ACTIVITY_NO_HISTORY
						// so the page is not left on the back stack. Completion arrives through
						// onResume via TWITTER_CALLBACK_URL.
						getActivity()
								.startActivity(
										new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(requestToken
														.getAuthenticationURL()))
												.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));

					} catch (final TwitterException e) {
						e.printStackTrace();
						// No request token (no network): end the wait so the grid is usable again,
						// and say why.
						if (mprogressDialog != null)
							mprogressDialog.dismiss();
						// Captured as final so the Runnable posted to the UI thread can build the
						// Toast.
						final Activity activity = getActivity();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, e.isCausedByNetworkIssue() ? activity.getString(R.string.no_network)
										: e.getMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();

		}

	}

	// FaceBook

	private Session.StatusCallback callback = new Session.StatusCallback() {

		
		// Logs every state change. Only an opened state triggers the "me" request, whose result is
		// sent as channel FACEBOOK with email, id as handle, name and status "A". Any exception
		// while reading the user is caught and logged.
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.e("SKFBDemo", "Session.StatusCallback state=" + state.toString());
			 if(state.isOpened()){
				 Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
					 
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if(response!=null){
							try {
								String get_id = user.getId();
								String get_name = user.getName();
								String get_email = (String) user.getProperty("email");
								SYNCSocialHandles("FACEBOOK", get_email, "", get_id, ReusableComponents.getInstance().ORG_NAME, "A",get_name, "");
								Log.d("LOGIN", user.getId() + "; " + user.getName() + "; " 
										+ (String)user.getProperty("gender") + "; " + (String)user.getProperty("email") + "; "  
										+ user.getBirthday() + "; " + (String)user.getProperty("locale") + "; " + user.getLocation());     
							} 
							catch(Exception e) {
								e.printStackTrace();
								Log.d("LOGIN", "Exception e");
							}
							
						}
					}
				});
			 }
			 
		}


		 
	};

	

	/**
	 * Completes Twitter sign-in. It exchanges the stored request token and verifier for an access
	 * token, loads the user, records the name and sends the screen name as the handle.
	 */
	private class TwitterTokenAsyncCaller extends AsyncTask<Void, Void, Boolean> {

		String mVerifier = "";
		public TwitterTokenAsyncCaller(String verifier) {
			mVerifier = verifier;
		}

		/**
		 * Returns true only if the token exchange, the user lookup and the sync call all finish
		 * without throwing; any exception gives false and is logged.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isTrue = false;
			try {
				// Getting user details from twitter
				twitter_accessToken = ReusableComponents.getInstance().twitter.getOAuthAccessToken(requestToken,
						mVerifier);
				twitter_userID=twitter_accessToken.getUserId();
				
				User user = ReusableComponents.getInstance().twitter.showUser(twitter_userID);
											twitter_firstname = user.getName();
				String mScreenName =  user.getScreenName(); 
				SYNCSocialHandles("TWITTER", "", "", mScreenName, ReusableComponents.getInstance().ORG_NAME, "A",twitter_firstname, ""); 
				isTrue = true;
				
				
			} catch (Exception e) {
				// Check log for login errors
				Log.e("Twitter Login Error", "> " + e.getMessage());
				e.printStackTrace();
				isTrue = false;
			}

			return isTrue;
		}

		/**
		 * Runs on the UI thread. On success it saves the token and secret to preferences and marks
		 * index 0 registered in memory and in the database; on failure nothing changes.
		 */
		@Override
		protected void onPostExecute(Boolean result)  {
			super.onPostExecute(result);
			if (result) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getActivity());

				SharedPreferences.Editor e = pref.edit();
				e.putString(Constants.TWITTER_ACCESS_TOKEN, twitter_accessToken.getToken());
				e.putString(Constants.TWITTER_ACCESS_TOKEN_SECRET,
						twitter_accessToken.getTokenSecret());
				e.commit();

				mSouerceType.get(0).IS_REGISTERED = 1;
				mArray.get(0).toggelState();
				UpdateDatabase databse = new UpdateDatabase(0);
				databse.execute();
				RestartAdapter();
				}

		}

	}

	/**
	 * Connecting here leads to onConnected or onConnectionFailed; onStop disconnects.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mGoogleApiClient != null)
			mGoogleApiClient.connect();
	}


	/**
	 * The data is read from the host activity's intent, because the Twitter callback relaunches
	 * that activity with the callback URI.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Twitter login callback
		Uri uri =getActivity().getIntent().getData();
		
		if (uri != null
				&& uri.toString().startsWith(TWITTER_CALLBACK_URL)) {

			String verifier = uri
					.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);

			try {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor e = preferences.edit();
				// TWITTER_LOGIN is set to DONE before the token exchange runs. Later taps on
				// Twitter toggle registration even if that exchange fails.
				e.putString("TWITTER_LOGIN", "DONE");
				e.commit();
				TwitterTokenAsyncCaller mTassk = new TwitterTokenAsyncCaller(
						verifier);

				mTassk.execute();

			} catch (Exception e) {

				Toast.makeText(getActivity(), e.getMessage(), 1000)
						.show();
				Log.e("Twitter Login Error", "> " + e.getMessage());
				e.printStackTrace();
			}
		} 
		
		// The lists are reloaded from the database on every resume, so in-memory flags are
		// replaced by the stored ones.
		mSouerceType = new ArrayList<SourceType_Object>();
		mSouerceType.addAll(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getSourceType());

		TypedArray IconResource = getResources().obtainTypedArray(
				R.array.login_icon);
		mArray = new ArrayList<LoginItem>();

		int size = mSouerceType.size();

		for (int i = 0; i < size; i++) {
			if (mSouerceType.get(i).IS_REGISTERED == 0) {
				// Icons are taken by index from R.array.login_icon, so index i in the array must
				// match source type i. A missing entry yields -1.
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						false));
			} else
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						true));
		}

		IconResource.recycle();
		mGridView.setAdapter(mAdapter);

	}

	/**
	 * Disconnects the Google API client when the fragment stops
	 * */
	@Override
	public void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Resolving the connection failure Notifying the user that connection is in
	 * progress since sign in button is clicked Again starting the intent to get
	 * the concent of the user Whether or not to allow login from the app
	 */
	private void resolveSignInError() {
		if (((LoginActivity) getActivity()).mConnectionResult != null
				&& ((LoginActivity) getActivity()).mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				((LoginActivity) getActivity()).callForGoogleConnect();

			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Shows an error dialog when the failure cannot be resolved, otherwise
	 * stores the result and resolves it if sign-in was requested
	 */

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		try {

			if (result != null) {
				if (!result.hasResolution()) {
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
							getActivity(), 0).show();
				} else if (!mIntentInProgress) {
					// Store the ConnectionResult for later usage

					((LoginActivity) getActivity()).mConnectionResult = result;

					if (mSignInClicked) {
						// The user has already clicked 'sign-in' so we attempt
						// to resolve all errors until the user is signed in,
						// or they cancel.
						resolveSignInError();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The progress dialog is dismissed for every result, whichever flow started it.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {

		if (mprogressDialog != null)
			mprogressDialog.dismiss();

		// For the Google resolution, sign-in intent is dropped unless the result was OK, and a
		// reconnect is started unless one is already running. Its outcome arrives in onConnected
		// or onConnectionFailed.
		if (requestCode == RC_SIGN_IN) {
			if (responseCode != Activity.RESULT_OK) {
				mSignInClicked = false;
			}
			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}

			RestartAdapter();

		}
		 
		// Facebook
		
		Log.e("SKFBDemo", "onActivityResult resultCode=" + responseCode);
		
		 // Facebook results reach the session only when they are OK and carry the SDK's default
		 // authorize code; cancelled logins are not forwarded.
		 if (responseCode == Activity.RESULT_OK && requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {

		Session.getActiveSession().onActivityResult(getActivity(), requestCode, responseCode, intent);

		Session session = Session.getActiveSession();
		
			// A session that is not closed counts as a successful login and marks index 1
			// registered.
			if(session != null && !session.isClosed()){

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor e = preferences.edit();
				e.putString("FACEBOOK_LOGIN", "DONE");
				e.commit();
				// Marks Facebook, the entry at index 1.
				mSouerceType.get(1).IS_REGISTERED = 1;
				mArray.get(1).toggelState();
				UpdateDatabase databse = new UpdateDatabase(1);
				databse.execute();
				
				Log.e("SKFBDemo", "Login successful");
			}  
			else{
				Log.e("SKFBDemo", "Facebook session not opened");
			}
			RestartAdapter();
		}
		
	}

	/**
	 * Fetching user's information name, email, profile pic
	 * */
	@Override
	public void onConnected(Bundle arg0) {

		try {

			// Index 2 is marked registered when a sign-in the user asked for connects, before the
			// profile is read. A reconnect on start keeps the user's choice. Any exception here,
			// including one from the profile calls, is logged.
			if (mSignInClicked) {
				mSignInClicked = false;

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor e = preferences.edit();
				e.putString("GOOGLE_LOGIN", "DONE");
				e.commit();
				mSouerceType.get(2).IS_REGISTERED = 1;
				mArray.get(2).toggelState();
				UpdateDatabase databse = new UpdateDatabase(2);
				databse.execute();
				RestartAdapter();
			}

			// The profile is sent as channel GOOGLE, with the account name as email and the
			// profile URL as handle.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();
				currentPerson.getImage()
						.getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				
				SYNCSocialHandles("GOOGLE", email, "", personGooglePlusProfile, ReusableComponents.getInstance().ORG_NAME, "A",personName, "");

			}
		} catch (Exception e) {
			Log.e("Google Login Error", "> " + e.getMessage());
		}
	}

	/**
	 * Sign-in into Google Clicking the login button Again calling for the
	 * onConnect to log in the user if signed in
	 */

	private void signInWithGplus() {
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	/**
	 * Reconnects at once after a suspension.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		mGoogleApiClient.connect();
	}

	/**
	 * Rebuilds mArray from mSouerceType and installs a fresh adapter. The grid therefore shows
	 * IS_REGISTERED, whatever toggelState did to the old items.
	 */
	private void RestartAdapter() {

		TypedArray IconResource = getResources().obtainTypedArray(
				R.array.login_icon);
		mArray = new ArrayList<LoginItem>();
		
		int size = mSouerceType.size();
		
		for (int i = 0; i < size; i++) {
			if (mSouerceType.get(i).IS_REGISTERED == 0) {
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						false));
			} else
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						true));
		}

		IconResource.recycle();

		mAdapter = new GridViewAdapterClass(getActivity().getLayoutInflater());
		mGridView.setAdapter(mAdapter);

	}
	
	
/**
 * Sends the eight fields as a JSON body to SOCIAL_MEDIA_URL on the shared Volley queue. Both
 * listeners are empty, so the outcome is ignored and callers get no feedback.
 */
private void SYNCSocialHandles(String mChannel, String mEmail , String mMobile , String mHandle , String Organization ,String mStatus, String fName ,String mLastName)
{
	
		RequestQueue queue = MyVolley.getRequestQueue();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CHANNEL", mChannel);
		params.put("EMAIL", mEmail);
		params.put("MOBILE", mMobile);
		params.put("HANDLER", mHandle);
		params.put("ORGANISATION", Organization);
		params.put("STATUS", mStatus);
		params.put("FIRST_NAME", fName);
		params.put("LAST_NAME", mLastName);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, Constants.SOCIAL_MEDIA_URL,
				new JSONObject(params),

				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
					}
				},

				new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		queue.add(jsObjRequest);

	}
	

	/**
	 * Writes the entry at mposition back to the database off the UI thread and then closes the
	 * progress dialog. It reads mSouerceType when it runs, not when it is created.
	 */
	public class UpdateDatabase extends AsyncTask<Void, Void, Void> {

		int mposition;

		public UpdateDatabase(int position) {
			mposition = position;
		}

		@Override
		protected Void doInBackground(Void... params) {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateSourceType(mSouerceType
					.get(mposition));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mArray.get(mposition).getState();

			if (mprogressDialog != null)
				mprogressDialog.dismiss();
		}
	}

	/**
	 * Reads the fragment's mArray at every call. RestartAdapter and onResume must set the adapter
	 * again after replacing that list so the grid matches.
	 */
	private class GridViewAdapterClass extends BaseAdapter {

		private LayoutInflater mlayoutInflter;

		public GridViewAdapterClass(LayoutInflater inflater) {
			super();

			mlayoutInflter = inflater;
		}

		@Override
		public int getCount() {
			return mArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles cells through the ViewHolder tag. Each call sets both the checkbox and the
		 * icon, so a reused view never shows another position's state.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;

			if (view == null) {
				viewHolder = new ViewHolder();
				view = mlayoutInflter.inflate(R.layout.login_list_item_layout,
						null);

				viewHolder.mCheckBox = (CheckBox) view
						.findViewById(R.id.login_list_item_layout_checkbox);
				viewHolder.mImageView = (ImageView) view
						.findViewById(R.id.login_list_item_layout_image_view);
				viewHolder.mTextview = (TextView) view
						.findViewById(R.id.login_list_item_layout_textview);

				view.setTag(viewHolder);
			}

			else {
				viewHolder = (ViewHolder) view.getTag();
			}

			if ((mArray.get(position)).getState())
				viewHolder.mCheckBox.setChecked(true);
			else
				viewHolder.mCheckBox.setChecked(false);

			viewHolder.mImageView.setImageResource((mArray.get(position)
					.getIcon()));

			return view;
		}

		class ViewHolder {

			CheckBox mCheckBox;
			TextView mTextview;
			ImageView mImageView;

		}
	}

}
