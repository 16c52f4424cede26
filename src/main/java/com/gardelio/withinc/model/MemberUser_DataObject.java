/*
 * Holds one member's pending payment as strings. PaymentActivity sends barcode, user id and
 * amount, and overwrites amount with its own computed fee.
 */
package com.gardelio.withinc.model;

public class MemberUser_DataObject {

	public String member_bacode;
	public String membership_user_id;
	public String amount;
	public String payment_status;
	public String payment_mode;
	public String payment_transation_id;
	public String payment_timestamp;
	public String created_on;
	public String modified_on;
	public String syc_status;
	public String membership_org_id;
	public String verification_status;
}
