/*
 * Shows a three-page swipeable pager titled News, About and Membership, and sends this device's
 * push token to the server each time its view is created. The inner TabAdapter builds each page on
 * demand. The Membership page chooses one of four screens from the "VERIFIED" and "ADDMEMBERS"
 * values in the "MEMBER_FILE_NAME" preferences. A tab position stored in ReusableComponents lets
 * onStart jump to a page and rebuild every page, and building the Membership page resets that
 * position to 0. Activity results and action-bar actions are passed on to the member list page
 * once it has been built.
 */
package com.gardelio.withinc.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.about.IncPartyFragment;
import com.gardelio.withinc.aggregator.Aggregator_MemberListView;
import com.gardelio.withinc.connect.JoinAsMemberView;
import com.gardelio.withinc.connect.MemberShipSuccessful;
import com.gardelio.withinc.connect.OTP_VerifiyView;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.ReusableComponents;
import com.gardelio.withinc.utils.TabPageIndicator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

	
	/**
	 * Receives OnActionBarChanged calls from getItem and is handed to the member list page. It is
	 * set by the first constructor, or from the host activity in onCreateView.
	 */
	MainActivity mActionBarLisner;
	
    private TabAdapter adapter;
    private ViewPager pager;
    /**
     * Holds the last member list page built by getItem. It stays null until the Membership page
     * has chosen that screen, and only PassViewToChild reads it.
     */
    Aggregator_MemberListView mAggregator_MemberListView;

    /**
     * Page titles. The array length fixes getCount at three, and the order matches the positions
     * handled in getItem.
     */
    private static final String[] CONTENT = new String[] { "News", "About", "Membership"};

  
    public HomeFragment(MainActivity mParentListner)
    {
    	this.mActionBarLisner = mParentListner;
    }
    
    /**
     * Used by the system when it re-creates the fragment; the listener is then the host activity.
     */
    public HomeFragment()
    {
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Recreation through the no-argument constructor leaves the listener unset, so the host
        // activity fills it before any page is built.
        if (mActionBarLisner == null)
        	mActionBarLisner = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.home_fragment, container, false);

       
        // The child manager makes this fragment, rather than the activity, the owner of the page
        // fragments.
        adapter = new TabAdapter(getChildFragmentManager());
         // Runs here, while the fragment is attached, because it needs getActivity() and
         // getContext().
         UpdatePushNotificationToken();
        
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // With saving off, the pager keeps no state of its own across recreation and rebuilds its
        // pages from the adapter.
        pager.setSaveEnabled(false);

        TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // A nonzero stored position is a request to open that page. For example, 2 scrolls to
        // Membership and rebuilds the pages, and rebuilding page 2 resets the value to 0, so later
        // starts stay put.
        if(ReusableComponents.getInstance().FragmentPositionInHomeFragmnet!=0)
        {
            pager.setCurrentItem(ReusableComponents.getInstance().FragmentPositionInHomeFragmnet,true);
            callForChangeFragment();
        }

    }

    @Override
    public void onDestroy() {
        pager=null;
        adapter=null;
        super.onDestroy();
    }

    /**
     * Raises the adapter flag so getItemPosition answers POSITION_NONE, which makes
     * notifyDataSetChanged drop the pages and re-create them through getItem. It needs
     * onCreateView to have set adapter and pager first.
     */
    public void callForChangeFragment(){

        adapter.changeFrag();
        pager.getAdapter().notifyDataSetChanged();
    }
    
    
    @Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	    super.onActivityResult( requestCode, resultCode, data );
	    // Only the first member-list child receives the result, and the loop stops there. Null
	    // slots and other children are skipped.
	    List<Fragment> fragments =  getChildFragmentManager().getFragments();
	    for ( Fragment fragment : fragments )
	    {
		if ( fragment != null && fragment instanceof Aggregator_MemberListView )
		{
		    fragment.onActivityResult( requestCode, resultCode, data );
		    break;
		}
	    }
	}
    
  //Push notification.
  	private void UpdatePushNotificationToken() 
  	{
  		RequestQueue queue = MyVolley.getRequestQueue();
  		HashMap<String, String> params = new HashMap<String, String>();
  		 SharedPreferences pref = null;
  		 pref = getActivity().getSharedPreferences("MEMBER_FILE_NAME",Context.MODE_PRIVATE);
  		// An empty string is sent as the token when none has been stored.
  		String mToken =  pref.getString("DEVICE_TOKEN","");
	 		
	 			params.put("org",ReusableComponents.getInstance().ORG_NAME);
	 			params.put("member_id","");
	 			// device_id is the platform's ANDROID_ID, member_id is always sent empty, and
	 			// device_type is fixed at "A".
	 			params.put("device_id",Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID));
	 			params.put("device_type","A");
	 			params.put("token_id",mToken);
	 		
	 		  // Posts the parameters as a JSON body. Neither listener acts on the reply or the
	 		  // error, so the outcome does not change the screen.
	 		  JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, 
	 			 		com.gardelio.withinc.utils.Constants.PUSH_NOTIFICATION, new JSONObject(params),
	 	                new Response.Listener<JSONObject>() 
	 			{ 
	 		 
	 	                    @Override
	 	            public void onResponse(JSONObject response) 
	 	            { 
	 }
	 }, new Response.ErrorListener() {

	 @Override
	 public void onErrorResponse(VolleyError error) 
	 {
	 }
	 });
	 		queue.add(jsObjRequest);  	
  	}
  	
  	
  	/**
  	 * An inner class, so it reads the outer fragment's listener, activity and member-list field.
  	 */
  	public class TabAdapter extends FragmentStatePagerAdapter {
  	
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * Set by changeFrag and cleared only when getItem builds the OTP or success screen. While
         * it is set, every page reports POSITION_NONE, so each notifyDataSetChanged re-creates all
         * pages.
         */
        private boolean needChange=false;
        public void changeFrag(){
           needChange=true;
        }
        @Override
        public int getItemPosition (Object object){
            return needChange?POSITION_NONE:POSITION_UNCHANGED;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment f= null;
            
            if(position == 0)
            {
            	mActionBarLisner.OnActionBarChanged("1");
            	f = new UpdateFragment();
            }
            
            else if(position == 1)
            {
            	mActionBarLisner.OnActionBarChanged("1");
            	f = new IncPartyFragment();
            }
            
            else if(position == 2)
            {
                // Clearing the stored position stops onStart from jumping to this page again.
                ReusableComponents.getInstance().FragmentPositionInHomeFragmnet =0;
            	
            	SharedPreferences prfs = getActivity().getSharedPreferences("MEMBER_FILE_NAME",Context.MODE_PRIVATE);
         	    String mStatus = prfs.getString("VERIFIED","");
         	    
             	// No stored "VERIFIED" value gives the join screen. Otherwise, "ADDMEMBERS" equal
             	// to "true" gives the member list whatever VERIFIED holds; failing that, "false"
             	// gives OTP entry and any other value gives the success screen. For example,
             	// VERIFIED "true" with no ADDMEMBERS gives MemberShipSuccessful.
             	if(mStatus.equals(""))
             	{
             		f = new JoinAsMemberView();
             	}
             	else
             	{
             		String mAddMemebers = prfs.getString("ADDMEMBERS","");
             		
             		
             		if(mAddMemebers.equals("true"))
             		{
             			mAggregator_MemberListView = new Aggregator_MemberListView(mActionBarLisner);
             			f = mAggregator_MemberListView;   
             		}
             		else
             		{
             			if(mStatus.equals("false"))
                 		{
             				// Clearing the flag here makes later notifyDataSetChanged calls keep
             				// the existing pages. The join and member-list branches leave the flag
             				// as it was.
             				needChange = false;
                    			f = new OTP_VerifiyView();
                 		}
                 		else
                 		{
                 			needChange = false;
                 			f = new MemberShipSuccessful();
                 		}
             		}
             		
             		 		
             	}
            	
            }
            
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the three titles.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

/**
 * Hands an action to the member list page, and relies on getItem having built that page.
 */
public void PassViewToChild(String mTitle, View v)
{
	mAggregator_MemberListView.ActionListner(mTitle, v);
}

}
