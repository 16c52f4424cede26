/*
 * Plain record of public string fields for one member entry: barcode, name, location names,
 * payment, verification and sync details. It has no methods, so callers set and read the fields
 * directly.
 */
package com.gardelio.withinc.model;

public class BackUpObject {

    public String BARCODE;
    public String NAME;
    public String PRADESH_NAME;
    public String DISTRICT_NAME;
    public String BLOCK_NAME;
    public String LS_NAME;
    public String VS_NAME;
    public String PANCHYAT_NAME;
    public String WARD_NAME;
    public String BOOTH_NAME;
    public String DOB;
    public String PAYMENT_STATUS;
    public String CASTE;
    public String BPL;
    public String VOTER_SERIAL_NUMBER;
    public String CATEGORY;
    public String GENDER;
    public String FEE;
    public String PAYMENT_TRANSCTIONID;
    public String DOCUMENTS;
    public String VERIFICATION_STATUS;
    public String VERIFICATUION_DATE;
    public String LEADER_BARCODE;
    public String PAYMENT_DATE;
    public String SYNCDATE;

}
