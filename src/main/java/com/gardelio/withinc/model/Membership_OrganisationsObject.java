/*
 * Plain holder for an integer flag and a string document id.
 */
package com.gardelio.withinc.model;

public class Membership_OrganisationsObject {

	public int isMandatery;
	public String DocID;
}
