/*
 * Carries one member's profile, location codes and payment details as public string fields. Most
 * fields start null, but LAST_NAME, DISTRICT_CODE, ADDRESS, CITY, PANCHAYAT_CODE, CASTE,
 * PANCHAYT_NAME and EDIT_STATUS start empty. PaymentActivity reads BARCODE as the referrer and
 * uses CATEGORY_CODE with SEX_CODE to look up fees.
 */
package com.gardelio.withinc.model;

public class Member_Object {

	public String BARCODE;
	public String MEMBER_CONTACT_ID;
	public String FIRST_NAME;
	public String MIDDLE_NAME;
	public String LAST_NAME = "";
	public String RELATION_CODE;
	public String RELATIVE_NAME;
	public String SEX_CODE;
	public String CATEGORY_CODE;
	public String DOB;
	public String EMAIL;
	public String MOBILE1;
	public String MOBILE2;
	public String LANDLINE1;
	public String LANDLINE2;
	public String STATE_CODE;
	public String DISTRICT_CODE = "";
	public String PARLIAMENT_CODE;
	public String ASSEMBLY_CODE;
	public String BLOCK_CODE;
	public String MANDALAM_CODE;
	public String PINCODE;
	public String COLLEGE_CODE;
	public String WARD_CODE;
	public String BOOTH_CODE;
	/**
	 * The only field with a non-empty default, so every new record carries this organization code
	 * unless it is overwritten.
	 */
	public String ORGANIZATION_CODE = "INC";
	public String ADDRESS = "";
	public String CITY = "";
	public String PANCHAYAT_CODE = "";
	public String BPL_STATUS;
	public String VOTER_ID;
	public String MEMBER_STATUS;
	public String AMOUNT;
	public String PAYMENT_STATUS;
	public String PAYMENT_ON;
	public String PAYMENT_TRANCTION;
	public String PHOTO_LINK;
	public String CASTE = "";
	public String VERIFICATION_STATUS;
	public String PANCHAYT_NAME = "";
	public String EDIT_STATUS = "";

	public String SYNC_STATUS;
	public String CREATED_ON;
	public String MODIFIED_BY;
	public String MODIFIED_ON;
	
	public Member_Object() {
	}
}
