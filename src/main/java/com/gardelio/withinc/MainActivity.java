/*
 * Hosts the home screen: a custom action bar, a side drawer whose rows open other screens, and a
 * content frame holding a HomeFragment. onCreate builds the action bar first, then the layout and
 * drawer, opens the two shared databases in ReusableComponents if they are not open yet, and only
 * then places the HomeFragment. Menu and sync taps in the action bar go to whichever HomeFragment
 * mHomefragment holds, and OnActionBarChanged, the ActionBarListnerClass callback, switches which
 * icons show. It also runs a one-second countdown for an OTP_VerifiyView registered through
 * InitilizeTimerClass, and closes the databases when back is pressed on the home screen.
 */
package com.gardelio.withinc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelio.withinc.about.thisapp.AboutThisApp;
import com.gardelio.withinc.connect.OTP_VerifiyView;
import com.gardelio.withinc.connect.ProfileView;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.howtouse.HowToUseActivity;
import com.gardelio.withinc.howtouse.MemberShipProcess;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.settings.SettingsView;
import com.gardelio.withinc.update.HomeFragment;
import com.gardelio.withinc.utils.ActionBarListnerClass;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity implements ActionBarListnerClass {


	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	ImageView   mNotificationImage, mSyncImage, mMenuImage;
	/**
	 * Drawer rows in display order; selectItem maps each index to a screen, so reordering or
	 * adding a title needs the matching branch there. The drawer adapter is built from this array
	 * in onCreate.
	 */
	String mMenuTitles[] = { "Profile", "Settings", "App Help", "Membership Process", "Membership FAQs", "About v2.5" };
	// used to store app title
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private LinearLayout mCustomDrawerLaoyut;
	ImageView mSlider ;
	TextView mActionBArTitiel;
	/**
	 * Action-bar menu and sync taps are forwarded to this instance, so it must be the fragment
	 * created last, in StartContents or onBackPressed.
	 */
	HomeFragment mHomefragment;
	public RelativeLayout helpview;	
	public TextView syncTextView,addMemberTextView;
	public Button next;
	private SharedPreferences shared_preference;
	/**
	 * Seconds left in the OTP countdown; the timer thread decrements it and puts it back to 60
	 * when it reaches zero, so the next count starts full.
	 */
	private long time_counter = 60;
	/**
	 * True from startCountDown until the count reaches zero; it is written from the timer's
	 * thread.
	 */
	public boolean mIsOTP_CountDownStarted = false;
	/**
	 * Receives TimerChanged and TimerCompleted; it must be set through InitilizeTimerClass before
	 * startCountDown, or the first tick throws NullPointerException inside the timer thread.
	 */
	OTP_VerifiyView mOTP_VerifiyView_Timer;
	/**
	 * Holds the running countdown so onDestroy can cancel it; each startCountDown replaces it with
	 * a new Timer.
	 */
	Timer timer;
	private boolean doubleBackToExitPressedOnce;
	GoogleAnalytics tracker;
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom action bar is built before the layout; its menu and sync listeners read
		// mHomefragment only when tapped, by which time StartContents below has set it.
		setActionBarMembers();
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mCustomDrawerLaoyut = (LinearLayout) findViewById(R.id.drawer);
		MenuListAdapter adapter = new MenuListAdapter(this, mMenuTitles);
		mDrawerList.setAdapter(adapter);
		helpview = (RelativeLayout) this.findViewById(R.id.helpview);
		next = (Button) this.findViewById(R.id.next1);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Help_view_font.ttf");
		TextView syncTextView = (TextView)this.findViewById(R.id.syncTextView);
		TextView addMemberTextView = (TextView)this.findViewById(R.id.addMemberTextView);
		syncTextView.setTypeface(myTypeface,Typeface.BOLD);
		addMemberTextView.setTypeface(myTypeface,Typeface.BOLD);
		// All four callbacks are empty; the drawer is opened and closed by ClickEvent and
		// selectItem.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {

			}

			@Override
			public void onDrawerClosed(View arg0) {

			}

		});

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Each database is opened only when the shared holder has none, so a recreated activity
		// reuses connections still open, and after onBackPressed has nulled them they are created
		// again. MyFirebaseMessagingService opens the membership database the same way.
		if(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null)
		{
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = new MembershipDatabasseAccessClass(this,"membership_inc.sqlite",DatabaseTableModel.VERSION_NO);
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.open();
		}
		if(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass == null)
		{
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = new MetaDataDatabasseAccessClass(this,"metadata.sqlite",DatabaseTableModel.VERSION_NO_META);
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.open();
		}
		
		// First initilize view
		StartContents();
		
		InitiateVolley();
		StartGoogleAnalyticsAppTracker();
		accessPermissions(this);
	}


	public void StartGoogleAnalyticsAppTracker()
	{
		// The cast requires the app's Application class to be AnalyticsHelper; any other
		// Application class throws ClassCastException here. One screen view named Home/Main is
		// sent on every onCreate.
		Tracker t = ((AnalyticsHelper) getApplication())
		        .getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("Home/Main");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public void InitiateVolley()
	{
		MyVolley.init(this);
	}
	
	// callback on activity results also popping back from start activity for
	// result pass back the results to fragment
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity handles the result first. Only the first fragment present in the manager's
		// list receives it afterwards; a replaced fragment leaves an empty (null) entry.
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                	fragment.onActivityResult(requestCode, resultCode, data);
                	break;
                }
            }
        }
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The OTP countdown must not outlive this screen and keep calling its view.
		if (timer != null)
			timer.cancel();
	}

	public void StartContents() {

		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The new fragment is recorded before the commit so action-bar taps reach the fragment
		// being shown; commit only schedules the replace, so content_frame changes on a later pass
		// of the main thread.
		mHomefragment = new HomeFragment(this);
		fragmentManager.beginTransaction().replace(R.id.content_frame, mHomefragment).commit();
		

	}

	/**
	 * Opens the screen for the selected drawer item and closes the drawer
	 */
	public void selectItem(int position) {

		getSupportFragmentManager();

		// Positions 0 to 5 follow the order of mMenuTitles. Any other position only closes the drawer.
		if (position == 0) {

			Intent mStart = new Intent(this, ProfileView.class);
			startActivity(mStart);
		}

		else if (position == 1) {

			Intent mStart = new Intent(this, SettingsView.class);
			startActivity(mStart);
		}
		else if (position == 2)
		{
			Intent mStart = new Intent(this, HowToUseActivity.class);
			// Help and FAQs open the same activity and differ only in this type extra.
			mStart.putExtra("type", "Help");
			startActivity(mStart);
		}
		else if (position == 3)
		{
			Intent mProcess = new Intent(this, MemberShipProcess.class);
			startActivity(mProcess);
		}
		else if (position == 4)
		{
			Intent mStart = new Intent(this, HowToUseActivity.class);
			mStart.putExtra("type", "FAQ");
			startActivity(mStart);
		}
		else if (position == 5)
		{
			Intent mStart = new Intent(this, AboutThisApp.class);
			startActivity(mStart);
		}
		// The drawer closes after every selection, whether or not a screen was started.
		mDrawerLayout.closeDrawers();
	}

	/**
	 * Builds the action_bar_layout version with the title and the two drawer icons only, without
	 * the menu, sync and notification icons that setActionBarMembers adds.
	 */
	public void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View mActionbarView_fragment = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar_layout, null);
		ActionBar.LayoutParams tab_layoutParams = new ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
		mActionBArTitiel = (TextView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_textview_title);
		SpannableStringBuilder sb = new SpannableStringBuilder(this.getApplicationContext().getResources().getString(R.string.app_name));
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0,0, 0)); // black text color
		StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
		// The black span covers characters 0 to 6 and the bold span characters 5 to 7, since end
		// indices are exclusive, so app_name must be at least 8 characters long or setSpan throws
		// IndexOutOfBoundsException.
		sb.setSpan(fcs, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(bss, 5, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mActionBArTitiel.setText(sb);
		mActionBArTitiel.setText(sb);
		mSlider = (ImageView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_imageview_navgationIcon);
		mSlider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickEvent(v);

			}
		});

		ImageView image = (ImageView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent(v);               
			}
		});

		actionBar.setCustomView(mActionbarView_fragment, tab_layoutParams);
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

	}
	/**
	 * Builds the action bar this activity uses: title, drawer icons, and the menu, sync and
	 * notification icons that OnActionBarChanged shows or hides.
	 */
	public void setActionBarMembers() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View mActionbarView_fragment = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar_layout_new, null);
		
		getSupportActionBar().setCustomView(mActionbarView_fragment);
		getSupportActionBar().setDisplayShowCustomEnabled(true); // show custom
		
		// The view's parent is the support Toolbar only after setCustomView has attached it; zero
		// insets let the custom layout start at the left edge.
		Toolbar parent =(Toolbar) mActionbarView_fragment.getParent();       
		parent.setContentInsetsAbsolute(0,0);
		
		ActionBar.LayoutParams tab_layoutParams = new ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
		mActionBArTitiel = (TextView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_textview_title);
		SpannableStringBuilder sb = new SpannableStringBuilder(this.getApplicationContext().getResources().getString(R.string.app_name));
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0,0, 0)); // black text color
		StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
		// Same spans and the same 8-character minimum for app_name as in setActionBar.
		sb.setSpan(fcs, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(bss, 5, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mActionBArTitiel.setText(sb);
		mActionBArTitiel.setText(sb);
		mSlider = (ImageView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_imageview_navgationIcon);
		mSlider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickEvent(v);

			}
		});

		ImageView image = (ImageView)mActionbarView_fragment.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickEvent(v);               
			}
		});

		mMenuImage = (ImageView)mActionbarView_fragment.findViewById(R.id.add_member_menu);
		mMenuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes to whichever HomeFragment mHomefragment holds at tap time, with "menu" or
				// "sync" naming the icon that was tapped.
				mHomefragment.PassViewToChild("menu", v);
				
			}
		});
		
		mSyncImage = (ImageView)mActionbarView_fragment.findViewById(R.id.add_member_sync);
		mSyncImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHomefragment.PassViewToChild("sync", v);
			}
		});
		
		mNotificationImage = (ImageView)mActionbarView_fragment.findViewById(R.id.notification);
		mNotificationImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Notifications open as a separate activity rather than in the content frame.
				 Intent mStart = new Intent(MainActivity.this, NotificationView.class);
				 MainActivity.this.startActivity(mStart);
			}
		});
		// Setting the custom view a second time applies the MATCH_PARENT layout params, and
		// passing DISPLAY_SHOW_CUSTOM alone clears the other display options, so the default title
		// and home icon are hidden.
		actionBar.setCustomView(mActionbarView_fragment, tab_layoutParams);
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

	}
	/**
	 * Both action-bar icons toggle the same drawer: it closes when open and opens when closed.
	 * Views with any other id are ignored.
	 */
	public void ClickEvent(View vew)
	{
		if(vew.getId() == R.id.action_bar_layout_imageview_navgationIcon)
		{
			if (mDrawerLayout.isDrawerOpen(mCustomDrawerLaoyut)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(mCustomDrawerLaoyut);
			}

		}
		if(vew.getId() == R.id.action_bar_layout_imageview_navgationIcon_launcher)
		{

			if (mDrawerLayout.isDrawerOpen(mCustomDrawerLaoyut)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(mCustomDrawerLaoyut);
			}

		}

	}
	/*
	 * On the home screen, closes the databases and goes to the launcher;
	 * elsewhere, returns to the home screen.
	 */
	@Override
	public void onBackPressed() {

		// Only the fragment currently in content_frame counts; any other fragment, or none at all,
		// takes the else branch.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != null && f instanceof HomeFragment) {
			
			//close connections
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.close();
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
			// Nulling the holders makes the next onCreate or incoming message open fresh
			// connections instead of reusing closed ones.
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = null;
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = null;
			// After finishing, the HOME intent brings the launcher to the front; NEW_TASK is
			// needed because the launcher runs in its own task.
			finish();
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);	
			
		}
		else
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			// A fresh HomeFragment is placed and recorded so that later action-bar taps reach the
			// fragment on screen.
			mHomefragment = new HomeFragment(this);
			fragmentManager.beginTransaction().replace(R.id.content_frame, mHomefragment).commit();
			
		}

	}
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) { selectItem(position);
		}
	}
	
	/*
	 * OTP Verifcation Timer..
	 */
	
	public void InitilizeTimerClass(OTP_VerifiyView mOTP_VerifiyView)
	{
		// Stores the view that startCountDown reports to; it stays set after the countdown ends.
		mOTP_VerifiyView_Timer = mOTP_VerifiyView; 
	}
	/**
	 * Schedules a tick every 1000 ms, the first at once, on the Timer's own thread, so
	 * TimerChanged and TimerCompleted are called off the main thread. Starting from 60, the ticks
	 * report "59" down to "1", and the sixtieth tick, about 59 seconds in, resets the counter to
	 * 60, cancels the timer and calls TimerCompleted.
	 */
	public void startCountDown()
	{
		mIsOTP_CountDownStarted = true;
		 timer = new Timer();
		timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                
                time_counter--;
                if(time_counter == 0)
                {
                	 time_counter = 60;
                     timer.cancel();
                     mOTP_VerifiyView_Timer.TimerCompleted();
                     mIsOTP_CountDownStarted = false;
                }
                else
                {
                	mOTP_VerifiyView_Timer.TimerChanged(String.valueOf(time_counter));
                }
                
            }

        }, 0, 1000);
		
		
	}

	
	
	@Override
	public void OnActionBarChanged(String mType) {
			
		if(mType.equals("2"))
		{
			 				
			shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
			// The default "null" string marks a first run; once next is tapped, "DONE" is stored
			// and the overlay is not shown again unless the preferences are cleared.
			String firstApp = shared_preference.getString("FIRST_TIME_HELP", "null");
			if(firstApp.equalsIgnoreCase("null"))
			{
				helpview.setVisibility(View.VISIBLE);
				next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MainActivity.this.helpview.setVisibility(View.GONE);
						SharedPreferences.Editor editor = shared_preference.edit();
						editor.putString("FIRST_TIME_HELP", "DONE");
						// commit writes synchronously, so the flag is saved before the click
						// handler returns.
						editor.commit();
						
					}
				});
			}
			mSyncImage.setVisibility(View.VISIBLE);
			mMenuImage.setVisibility(View.VISIBLE);
			mNotificationImage.setVisibility(View.GONE);
		}
		else
		{
			helpview.setVisibility(View.GONE);
			mSyncImage.setVisibility(View.GONE);
			mMenuImage.setVisibility(View.GONE);
			mNotificationImage.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/*
	 * Requests the runtime permissions the app needs
	 */
	public static void accessPermissions(Activity activity)
	{
		ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS);
		ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WAKE_LOCK);
		int permissionCheck_internet = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.INTERNET);
		int permissionCheck_Access_internet = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_NETWORK_STATE);
		ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_WIFI_STATE);
		int permissionCheck_External_storage = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheck_cam = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
		
		
		// A request is made when any of the four checked permissions is not granted and at least
		// one of them has no rationale to show; the answer comes back with request code 1.
		if ((permissionCheck_internet != PackageManager.PERMISSION_GRANTED || permissionCheck_Access_internet != PackageManager.PERMISSION_GRANTED || permissionCheck_External_storage != PackageManager.PERMISSION_GRANTED || permissionCheck_cam != PackageManager.PERMISSION_GRANTED)
				&& (!ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.INTERNET) || !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_NETWORK_STATE) || !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA))) {
			
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, new String[] { android.Manifest.permission.CAMERA,android.Manifest.permission.INTERNET,android.Manifest.permission.ACCESS_NETWORK_STATE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
	}
	
		
}
