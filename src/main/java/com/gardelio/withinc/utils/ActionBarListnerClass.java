package com.gardelio.withinc.utils;

/**
 * Told which icons the home action bar shows: "2" for the member list, anything else for the rest.
 */
public interface ActionBarListnerClass {
	public void OnActionBarChanged(String mType);
}
