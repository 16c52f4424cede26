/*
 * Holds a source type and name, an integer registration flag and a serial number.
 */
package com.gardelio.withinc.model;

public class SourceType_Object {

	public String SOURCE_TYPE;
	public String SOURCE_NAME;
	public int IS_REGISTERED;
	public int SL_NO;
}
