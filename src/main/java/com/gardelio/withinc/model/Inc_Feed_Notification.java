/*
 * Plain holder of four public strings: title, body, icon, timestamp.
 */
package com.gardelio.withinc.model;

public class Inc_Feed_Notification {

	public String mTitle;
	public String mBody;
	public String mIcon;
	public String mTimeStamp;

}
