/*
 * Lazily created singleton whose public fields callers read and write directly. getInstance is
 * synchronized, so only one instance is ever created, but reads and writes of the fields take no
 * lock.
 */
package com.gardelio.withinc.utils;

import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.Inc_Feed_Object;

import java.util.ArrayList;

import twitter4j.Twitter;

/**
 * Process-wide state shared by the screens: the two database handles, the news list and the
 * Membership tab to open next.
 */
public class ReusableComponents {

	private static ReusableComponents mInstance;

	public MembershipDatabasseAccessClass m_MembershipDatabasseAccessClass;
	public MetaDataDatabasseAccessClass m_MetaDataDatabasseAccessClass;
	public ArrayList<Inc_Feed_Object> mCompleteINC_Feed_List = new ArrayList<Inc_Feed_Object>();
	/**
	 * Home pager page to open next; the tests set 2 for Membership and expect 0 again once home
	 * has used it.
	 */
	public int FragmentPositionInHomeFragmnet = 0;
	public String ORG_NAME = "INC";
	public int APP_ID = 3;
	public String APP_VERSION = "2.5";
	public boolean gIsRichMediaAllowed = true;
	public Twitter twitter;

	public static synchronized ReusableComponents getInstance() {
		if (mInstance == null) {
			mInstance = new ReusableComponents();
		}
		return mInstance;
	}
}
