/*
 * Names two SQLite database files with their version numbers, then every table and column they
 * use, as String fields. Each table has a name constant, constants for its columns, and a String
 * array of column names in a fixed order. Some arrays are built from the constants and some repeat
 * the names as literals, so renaming a column means checking both places. Several fields, whole
 * table blocks among them, are static but not final, so they are read at run time and can be
 * reassigned. Nothing here opens a database or runs SQL.
 */
package com.gardelio.withinc.model;

/**
 * Holds only static fields: the class keeps no instance state and has no methods, so creating an
 * instance gives nothing extra.
 */
public class DatabaseTableModel {

	/**
	 * As static final String literals, both file names are compile-time constants that Java copies
	 * into every class using them, so a change here needs those classes recompiled as well.
	 */
	public static final String DATABASE_NAME = "membership_inc.sqlite";
	public static final String DATABASE_NAME_META = "metadata.sqlite";
	/**
	 * Unlike the file names, the two version numbers are not final: code reads their current value
	 * at run time, and any class can reassign them.
	 */
	public static int VERSION_NO = 1;
	/**
	 * Version for the metadata file, kept as a separate field from VERSION_NO; neither number is
	 * derived from the other.
	 */
	public static int VERSION_NO_META = 4;

//	==========================================================================================================================
//	-------------------------------------------STREAMS TABLE------------------------------------------------------
//	==========================================================================================================================

	public static final String	TBL_STREAMS							= "TBL_STREAMS";
    /**
     * SOURCE_ID and SOURCE have constants here but are not among the names in TBL_STREAMS_COLUMN
     * below.
     */
    public static final String  TBL_STREAMS_SOURCE_ID               = "SOURCE_ID";
	/**
	 * The column is TIME_STAMP with an underscore, unlike TIMESTAMP in TBL_NOTIFICATIONS.
	 */
	public static final String	TBL_STREAMS_TIME_STAMP				= "TIME_STAMP";
	public static final String	TBL_STREAMS_PHOTO_URL				= "PHOTO_URL";
	public static final String	TBL_STREAMS_SOURCE				    = "SOURCE";
	public static final String	TBL_STREAMS_TITLE					= "TITLE";
	public static final String	TBL_STREAMS_DESCRIPTION				= "DESCRIPTION";
	public static final String	TBL_STREAMS_IMAGE_URL				= "IMAGE_URL";
	public static final String	TBL_STREAMS_COMMENTS_COUNT			= "COMMENTS_COUNT";
	public static final String	TBL_STREAMS_COMMENTS				= "COMMENTS";

	/**
	 * Literal names in a fixed order: SL_NO, which has no constant, is index 0 and COMMENTS is
	 * index 7. The field is not final and one array object is shared by every reader, so writing
	 * into it changes it everywhere.
	 */
	public static String[]		TBL_STREAMS_COLUMN						= { "SL_NO", "TIME_STAMP", "PHOTO_URL", "TITLE","DESCRIPTION", "IMAGE_URL", "COMMENTS_COUNT", "COMMENTS"};

//	==========================================================================================================================
//	-------------------------------------------STREAMS TABLE ENDS HERE------------------------------------------------------
//	==========================================================================================================================

//	==========================================================================================================================
//	-------------------------------------------SOURCE TYPE TABLE------------------------------------------------------
//	==========================================================================================================================
    public static final String	TBL_SOURCE_TYPE							= "TBL_SOURCE_TYPE";
    /**
     * The array below lists the same four names as these constants, in the same order, written as
     * literals.
     */
    public static final String	TBL_SOURCE_TYPE_SL_NO					= "SL_NO";
    public static final String	TBL_SOURCE_TYPE_SOURCE_TYPE             = "SOURCE_TYPE";
    /**
     * The column name is SOURCE_NAM, not SOURCE_NAME; the array repeats that literal, so the two
     * must change together.
     */
    public static final String	TBL_SOURCE_TYPE_SOURCE_NAME				= "SOURCE_NAM";
    public static final String	TBL_SOURCE_TYPE_IS_REGISTERED           = "IS_REGISTERED";
    public static String[]		TBL_SOURCE_TYPE_COLUMN					= { "SL_NO", "SOURCE_TYPE", "SOURCE_NAM", "IS_REGISTERED"};

// ===========================================================================================================================
//	-------------------------------------------SOURCE TYPE TABLE ENDS HERE------------------------------------------------
//	==========================================================================================================================

    //	==========================================================================================================================
//	-------------------------------------------MEMBER CONTACT TABLE------------------------------------------------------
//	==========================================================================================================================

    public static String TBL_MEMBER_CONTACT                         = "TBL_MEMBER_CONTACT";
    /**
     * Every field in this block, the table name included, is static but not final, so unlike the
     * final constants elsewhere it is read at run time and could be reassigned.
     */
    public static String TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID       = "MEMBER_CONTACT_ID";
    /**
     * BARCODE sits at index 2 of TBL_MEMBER_CONTACT_COLUMN, after ID and MEMBER_CONTACT_ID.
     */
    public static String TBL_MEMBER_CONTACT_BARCODE                 = "BARCODE";
    public static String TBL_MEMBER_CONTACT_FIRST_NAME              = "FIRST_NAME";
    public static String TBL_MEMBER_CONTACT_MIDDLE_NAME             = "MIDDLE_NAME";
    public static String TBL_MEMBER_CONTACT_LAST_NAME               = "LAST_NAME";
    public static String TBL_MEMBER_CONTACT_MOBILE1                 = "MOBILE1";
    public static String TBL_MEMBER_CONTACT_MOBILE2                 = "MOBILE2";
    public static String TBL_MEMBER_CONTACT_EMAIL                   = "EMAIL";
    public static String TBL_MEMBER_CONTACT_LANDLINE1               = "LANDLINE1";
    public static String TBL_MEMBER_CONTACT_LANDLINE2               = "LANDLINE2";
    public static String TBL_MEMBER_CONTACT_CITY                    = "CITY";
    public static String TBL_MEMBER_CONTACT_ADDRESS                 = "ADDRESS";
    /**
     * STATE_CODE is also a column name in the college and panchayat tables, which keep their own
     * constants for it.
     */
    public static String TBL_MEMBER_CONTACT_STATE_CODE              = "STATE_CODE";
    public static String TBL_MEMBER_CONTACT_PHOTO_LINK              = "PHOTO_LINK";
    public static String TBL_MEMBER_CONTACT_CREATED_ON              = "CREATED_ON";
    public static String TBL_MEMBER_CONTACT_MODIFIED_ON             = "MODIFIED_ON";
    public static String TBL_MEMBER_CONTACT_MODIFIED_BY             = "MODIFIED_BY";
    public static String TBL_MEMBER_CONTACT_PINCODE                 = "PINCODE";
    public static String TBL_MEMBER_CONTACT_SEX_CODE                = "SEX_CODE";
    public static String TBL_MEMBER_CONTACT_DOB                     = "DOB";
    public static String TBL_MEMBER_CONTACT_ASSEMBLY_CODE           = "ASSEMBLY_CODE";
    public static String TBL_MEMBER_CONTACT_BOOTH_CODE              = "BOOTH_CODE";
    public static String TBL_MEMBER_CONTACT_PARLIAMENT_CODE         = "PARLIAMENT_CODE";
    /**
     * DISTRICT_CODE is also the district column of TBL_DISTRICT_INC and TBL_BLOCK_INC.
     */
    public static String TBL_MEMBER_CONTACT_DISTRICT_CODE           = "DISTRICT_CODE";
    public static String TBL_MEMBER_CONTACT_WARD_CODE               = "WARD_CODE";
    public static String TBL_MEMBER_CONTACT_MANDALAM_CODE           = "MANDALAM_CODE";
    public static String TBL_MEMBER_CONTACT_CATEGORY_CODE           = "CATEGORY_CODE";
    public static String TBL_MEMBER_CONTACT_COLLEGE_CODE            = "COLLEGE_CODE";
    /**
     * PANCHAYAT_CODE is spelled in full, while the name column at the end of this block is
     * PANCHAYT_NAME.
     */
    public static String TBL_MEMBER_CONTACT_PANCHAYAT_CODE          = "PANCHAYAT_CODE";
    public static String TBL_MEMBER_CONTACT_RELATION_CODE           = "RELATION_CODE";
    public static String TBL_MEMBER_CONTACT_RELATIVE_NAME           = "RELATIVE_NAME";
    public static String TBL_MEMBER_CONTACT_MEMBER_STATUS           = "MEMBER_STATUS";
    public static String TBL_MEMBER_CONTACT_ORGANIZATION_CODE       = "ORGANIZATION_CODE";
    public static String TBL_MEMBER_CONTACT_BPL_STATUS              = "BPL_STATUS";
    public static String TBL_MEMBER_CONTACT_CASTE                   = "CASTE";
    /**
     * The constant is named BLOCK, but the column it holds is BLOCK_CODE, the same string as
     * TBL_BLOCK_INC_BLOCK_CODE.
     */
    public static String TBL_MEMBER_CONTACT_BLOCK                   = "BLOCK_CODE";
    /**
     * The constant says EPIC_VOTER_ID; the column name it holds is VOTER_ID.
     */
    public static String TBL_MEMBER_CONTACT_EPIC_VOTER_ID           = "VOTER_ID";
    /**
     * The constant says WARD_PANCHAYT_NAME and the column is PANCHAYT_NAME; the array uses the
     * same spelling, so code must use this exact string.
     */
    public static String TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME      = "PANCHAYT_NAME";

    /**
     * 43 literal names: the 38 columns above plus ID, DEVICE_TYPE, REF_NAME, REF_ID and
     * REF_MOBILE, which have no constants. The order is not the declaration order above, so
     * positions must be read from here: ID is index 0, MOBILE2 32, MIDDLE_NAME 33 and BLOCK_CODE
     * 42. The entries are separate literals, so reassigning a constant above leaves this array as
     * it was.
     */
    public static String[] TBL_MEMBER_CONTACT_COLUMN    = {"ID", "MEMBER_CONTACT_ID", "BARCODE", "FIRST_NAME",
                                                           "LAST_NAME" , "MOBILE1", "EMAIL",
                                                           "ADDRESS", "STATE_CODE", "PHOTO_LINK",
                                                           "MODIFIED_ON", "MODIFIED_BY", "PINCODE",
                                                           "SEX_CODE", "DEVICE_TYPE", "REF_NAME",
                                                           "REF_ID", "REF_MOBILE", "DOB",
                                                           "ASSEMBLY_CODE", "BOOTH_CODE", "WARD_CODE",
                                                           "MANDALAM_CODE", "CATEGORY_CODE", "RELATION_CODE",
                                                           "RELATIVE_NAME", "MEMBER_STATUS", "PARLIAMENT_CODE",
                                                           "DISTRICT_CODE", "COLLEGE_CODE", "ORGANIZATION_CODE",
                                                           "CITY", "MOBILE2", "MIDDLE_NAME", "LANDLINE1",
                                                           "LANDLINE2", "PANCHAYAT_CODE", "CREATED_ON",
                                                           "BPL_STATUS", "CASTE", "VOTER_ID", "PANCHAYT_NAME", "BLOCK_CODE"};

//	==========================================================================================================================
//	-------------------------------------------MEMBER CONTACT TABLE ENDS HERE------------------------------------------------------
//	==========================================================================================================================



//	==========================================================================================================================
//	-------------------------------------------NOTIFICATIONS TABLE------------------------------------------------------
//	==========================================================================================================================

	public static String TBL_NOTIFICATIONS 					= 	"TBL_NOTIFICATIONS";
	/**
	 * Despite the TBL_ prefix, these five hold column names of TBL_NOTIFICATIONS, not table names,
	 * and like that table name they are not final.
	 */
	public static String TBL_TITLE							= 	"TITLE";
	public static String TBL_DESCRIPTION					= 	"DESCRIPTION";
	public static String TBL_IMAGE							= 	"IMAGE";
	/**
	 * The same STATUS literal is the enabled column of TBL_MASTER_STATE, so a search for the
	 * string finds both tables.
	 */
	public static String TBL_STATUS							= 	"STATUS";
	public static String TBL_TIMESTAMP						= 	"TIMESTAMP";
    /**
     * Literal copy of the five column names in declaration order: TITLE is index 0 and TIMESTAMP
     * index 4.
     */
    public static String[]	TBL_NOTIFICATIONS_COLUMN   		= 	{"TITLE", "DESCRIPTION", "IMAGE", "STATUS", "TIMESTAMP"	};

//	==========================================================================================================================
//	-------------------------------------------NOTIFICATIONS TABLE ENDS HERE------------------------------------------------------
//	==========================================================================================================================

//	==========================================================================================================================
//	-------------------------------------------MASTER_STATE TABLE------------------------------------------------------
//	==========================================================================================================================

    public static String TBL_STATE = "TBL_MASTER_STATE";
    /**
     * MASTER_STATE_CODE is also the state column named by the parliament, assembly and district
     * constants and by the block array below.
     */
    public static String TBL_STATE_CODE = "MASTER_STATE_CODE";
    public static String TBL_STATE_NAME = "STATE_NAME";
    /**
     * The constant is called ENABLED, but the flag lives in a column named STATUS.
     */
    public static String TBL_STATE_ENABLED = "STATUS";
    /**
     * rowid is SQLite's built-in row key, which can be selected from a table not declared WITHOUT
     * ROWID without being listed in its schema. The other three entries copy the field values when
     * the class is initialised, so reassigning TBL_STATE_CODE or the others later leaves this
     * array with the old names.
     */
    public static String[] TBL_STATE_COLUMN = {"rowid", TBL_STATE_CODE, TBL_STATE_NAME, TBL_STATE_ENABLED};

//	==========================================================================================================================
//	-------------------------------------------MASTER_STATE TABLE ENDS HERE------------------------------------------------------
//	==========================================================================================================================


    //************************************IYC TABLES AND KEYS

//    =========================================================================================================================
//    ================================================    STATES TABLE    =====================================================
//    =========================================================================================================================

    public static final String TBL_STATES = "States";
    //    Keys
    public static final String TBL_STATES_STATE_NAME = "state_name";
    /**
     * The States table and its columns use lower-case names, unlike the upper-case tables around
     * it.
     */
    public static final String TBL_STATES_STATE_CODE = "state_code";
    /**
     * Built from the final constants above, so its entries always equal them; the name comes first
     * at index 0 and the code at index 1.
     */
    public static final String[] TBL_STATES_COLUMN = {TBL_STATES_STATE_NAME, TBL_STATES_STATE_CODE};


//    =========================================================================================================================
//    ================================================    STATES TABLE ENDS   =================================================
//    =========================================================================================================================




//      IYC STATIC TABLE ENTRIES MEMBER RELATED TABLE START
//    =========================================================================================================================
//    ================================================    PARLIAMENT TABLE    =====================================================
//    =========================================================================================================================

    public static final String TBL_PARLIMENT = "TBL_PARLIAMENT_IYC";
    //    Keys
    public static final String TBL_PARLIMENT_MASTER_STATE_CODE = "MASTER_STATE_CODE";
    /**
     * Parliament rows carry a MASTER_STATE_CODE column, the same name as the code column of
     * TBL_MASTER_STATE.
     */
    public static final String TBL_PARLIMENT_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static final String TBL_PARLIMENT_PARLIAMENT_NAME = "PARLIAMENT_NAME";
    /**
     * Ordered state code, parliament code, name, so index 0 holds the state code and index 2 the
     * name.
     */
    public static final String[] TBL_PARLIMENT_COLUMN = {TBL_PARLIMENT_MASTER_STATE_CODE, TBL_PARLIMENT_PARLIAMENT_CODE, TBL_PARLIMENT_PARLIAMENT_NAME};

//    =========================================================================================================================
//    ================================================    PARLIAMENT TABLE ENDS   =================================================
//    =========================================================================================================================

//=========================================================================================================================
//    ================================================    COLLEGE TABLE   =====================================================
//    =========================================================================================================================

    public static final String TBL_COLLEGE = "College";
    //    Keys
    public static final String TBL_COLLEGE_COLLEGE_NAME = "COLLEGE_NAME";
    /**
     * College rows carry STATE_CODE and DU_CODE columns next to the college code and name.
     */
    public static final String TBL_COLLEGE_COLLEGE_CODE = "COLLEGE_CODE";
    /**
     * The constant says DISTRICT_CODE but the column is DU_CODE, so code must use this constant
     * rather than the literal DISTRICT_CODE for this table.
     */
    public static final String TBL_COLLEGE_DISTRICT_CODE = "DU_CODE";
    /**
     * Here the state column is STATE_CODE, while the parliament and assembly tables use
     * MASTER_STATE_CODE.
     */
    public static final String TBL_COLLEGE_MASTER_STATE_CODE = "STATE_CODE";
    /**
     * Ordered state, DU_CODE, college code, college name: index 2 holds the code and index 3 the
     * name, the reverse of the declaration order above.
     */
    public static final String[] TBL_COLLEGE_COLUMN = {TBL_COLLEGE_MASTER_STATE_CODE, TBL_COLLEGE_DISTRICT_CODE, TBL_COLLEGE_COLLEGE_CODE, TBL_COLLEGE_COLLEGE_NAME};

//    =========================================================================================================================
//    ================================================    COLLEGE TABLE ENDS   =================================================
//    =========================================================================================================================


//=========================================================================================================================
//    ================================================    TBL_ASSEMBLY   =====================================================
//    =========================================================================================================================

    public static final String TBL_ASSEMBLY = "TBL_ASSEMBLY_IYC";
    //    Keys
    public static final String TBL_ASSEMBLY_MASTER_STATE_CODE = "MASTER_STATE_CODE";
    /**
     * Assembly rows carry both the state code and the parliament code.
     */
    public static final String TBL_ASSEMBLY_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static final String TBL_ASSEMBLY_ASSEMBLY_NAME = "ASSEMBLY_NAME";
    public static final String TBL_ASSEMBLY_ASSEMBLY_CODE = "ASSEMBLY_CODE";
    /**
     * The only lower-case column of this table, max_booth_count; it is the last array entry, index
     * 4.
     */
    public static final String TBL_ASSEMBLY_ASSEMBLY_MAX_COUNT = "max_booth_count";
    /**
     * Code comes before name here, at index 2 and 3, although the constants declare the name
     * first.
     */
    public static final String[] TBL_ASSEMBLY_COLUMN = {TBL_ASSEMBLY_MASTER_STATE_CODE, TBL_ASSEMBLY_PARLIAMENT_CODE, TBL_ASSEMBLY_ASSEMBLY_CODE, TBL_ASSEMBLY_ASSEMBLY_NAME, TBL_ASSEMBLY_ASSEMBLY_MAX_COUNT};

//    =========================================================================================================================
//    ================================================    TBL_ASSEMBLY TABLE ENDS   =================================================
//    =========================================================================================================================

    public static final String TBL_PANCHAYAT = "TBL_PANCHAYAT_IYC";
    //    Keys
    public static final String TBL_PANCHAYAT_STATE_CODE = "STATE_CODE";
    /**
     * Panchayat rows carry state, parliament and assembly codes; the state column is STATE_CODE,
     * not MASTER_STATE_CODE. The array for this table is TBL_PANCHAYAT_USER_DATA_COLUMN further
     * down, which lists the panchayat code first, the name at index 4, and adds a literal ID with
     * no constant at index 5.
     */
    public static final String TBL_PANCHAYAT_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static final String TBL_PANCHAYAT_ASSEMBLY_CODE = "ASSEMBLY_CODE";
    public static final String TBL_PANCHAYAT_PANCHAYAT_CODE = "PANCHAYAT_CODE";
    public static final String TBL_PANCHAYAT_PANCHAYAT_NAME = "PANCHAYAT_NAME";



    //    =========================================================================================================================
//    ================================================    PANCHAYAT TABLE ENDS   =================================================
//    =========================================================================================================================

//    =========================================================================================================================
//    ================================================    CATEGORY CODE TABLE    =====================================================
//    =========================================================================================================================

    public static final String TBL_MASTER_CATEGORY = "TBL_MASTER_CATEGORY";
    //    Keys
    public static final String TBL_CATEGORY_ID = "ID";
    /**
     * The array for this table is TBL_CATEGORY_CODE_COLUMN further down: code at index 0, name at
     * 1, and ID, declared first here, last at index 2.
     */
    public static final String TBL_CATEGORY_CODE = "CATEGORY_CODE";
    public static final String TBL_CATEGORY_NAME = "CATEGORY_NAME";

//    =========================================================================================================================
//    ================================================    CATEGORY CODE TABLE ENDS   =================================================
//    =========================================================================================================================


////      IYC STATIC TABLE ENTRIES MEMBER RELATED TABLE Ends
////    =========================================================================================================================


//    =========================================================================================================================
//    ================================================    MEMBERSHIP TABLE STARTS   =========================================
//    =========================================================================================================================

    public static final String TBL_MEMBERSHIP_LAST_SYNC = "last_sync_time";

    /**
     * From here the table and column names are lower case, and every membership table's array
     * starts with a column named id.
     */
    public static final String TBL_MEMBERSHIP_APPS = "membership_app";
    /**
     * Many constants in this file hold the string id, each for a different table, so a query
     * joining two of these tables must qualify id with its table name.
     */
    public static final String TBL_MEMBERSHIP_APPS_ID = "id";
    public static final String TBL_MEMBERSHIP_APPS_APP_NAME = "app_name";
    public static final String[] TBL_MEMBERSHIP_APPS_COLUMN = {TBL_MEMBERSHIP_APPS_ID, TBL_MEMBERSHIP_APPS_APP_NAME};

    public static final String TBL_MEMBERSHIP_ORGANISATIONS = "membership_organisations";
    public static final String TBL_MEMBERSHIP_ORGANISATION_ID = "id";
    public static final String TBL_MEMBERSHIP_ORGANISATION_NAME = "organisation_name";
    /**
     * decleration and member_decleration below share this spelling; code must use these exact
     * strings.
     */
    public static final String TBL_MEMBERSHIP_DECLERATION = "decleration";
    public static final String TBL_MEMBERSHIP_MANDATORY = "mandatory_doc";
    public static final String TBL_MEMBERSHIP_OPTIONAL = "optional_docs";
    public static final String TBL_MEMBERSHIP_ORGANISATION_MAX_COUNT = "max_count";
    public static final String TBL_MEMBERSHIP_MEMBER_DECLERATION = "member_decleration";
    /**
     * Eight entries: id, name, decleration, mandatory_doc, optional_docs, max_count, then
     * last_sync_time at index 6, declared at the top of this block rather than with this table,
     * and member_decleration at index 7.
     */
    public static final String[] TBL_MEMBERSHIP_ORGANISATIONS_COLUMN = {TBL_MEMBERSHIP_ORGANISATION_ID,
            TBL_MEMBERSHIP_ORGANISATION_NAME, TBL_MEMBERSHIP_DECLERATION, TBL_MEMBERSHIP_MANDATORY,
            TBL_MEMBERSHIP_OPTIONAL, TBL_MEMBERSHIP_ORGANISATION_MAX_COUNT, TBL_MEMBERSHIP_LAST_SYNC, TBL_MEMBERSHIP_MEMBER_DECLERATION};

    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING = "membership_app_org_mapping";
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_ID = "id";
    /**
     * membership_app_id and membership_org_id are the same column names used by the screen
     * mapping, field mapping, document, payment and user data tables below.
     */
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_APP_ID = "membership_app_id";
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_ORG_ID = "membership_org_id";
    /**
     * Same three names as the constants, in declaration order.
     */
    public static final String[] TBL_MEMBERSHIP_APP_ORG_MAPPING_COLUMN = {TBL_MEMBERSHIP_APP_ORG_MAPPING_ID,
            TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_APP_ID, TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_ORG_ID};

    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING = "membership_app_screen_mapping";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_ID = "id";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_APP_ID = "membership_app_id";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_SCREEN_ID = "membership_screen_id";
    /**
     * id, membership_app_id, membership_screen_id, in declaration order.
     */
    public static final String[] TBL_MEMBERSHIP_APP_SCREEN_MAPPING_COLUMN = {TBL_MEMBERSHIP_APP_SCREEN_MAPPING_ID,
            TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_APP_ID, TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_SCREEN_ID};

    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS = "membership_fields";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_ID = "id";
    /**
     * MemberFiledObject has one field named after each of these columns, id included.
     */
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_NAME = "field_name";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_TYPE = "field_type";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_FORMAT = "field_format";
    /**
     * field_label has a constant but is not among the four names in the array below.
     */
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_LABEL = "field_label";

    /**
     * Four entries, indexes 0 to 3: id, field_name, field_type, field_format.
     */
    public static final String[] TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_COLUMN = {TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_ID,
            TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_NAME, TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_TYPE, TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_FORMAT};

    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING = "membership_screen_field_mapping";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_ID = "id";
    /**
     * Each row holds an organisation id, a screen id and a field id together with an is_mandatory
     * column.
     */
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_ORG_ID = "membership_org_id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_SCREEN_ID = "membership_screen_id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_FIELD_ID = "membership_field_id";
    /**
     * The same is_mandatory literal names a column of membership_org_doc_mapping.
     */
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_IS_MANDATORY = "is_mandatory";

    /**
     * Five entries in declaration order, with is_mandatory last at index 4.
     */
    public static final String[] TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_COLUMN = {TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_ID,
            TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_ORG_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_SCREEN_ID,
            TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_FIELD_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_IS_MANDATORY};

    public static final String TBL_MEMBERSHIP_DOCS = "membership_docs";
    public static final String TBL_MEMBERSHIP_DOCS_ID = "id";
    public static final String TBL_MEMBERSHIP_DOCS_NAME = "document_name";
    public static final String[] TBL_MEMBERSHIP_DOCS_COLUMN = {TBL_MEMBERSHIP_DOCS_ID, TBL_MEMBERSHIP_DOCS_NAME};

    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING = "membership_org_doc_mapping";
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_ID = "id";
    /**
     * The constant says ORGANISATON_MAPPING, but the column is membership_org_id, the name the
     * other membership tables use for the organisation id.
     */
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_ORGANISATON_MAPPING = "membership_org_id";
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_DOC_ID = "membership_doc_id";
    /**
     * The array below writes is_mandatory as a literal instead of this constant; both are the same
     * string.
     */
    public static final String TBL_MEMBERSHIP_ORG_DOC_IS_MANDATERY = "is_mandatory";
    public static final String[] TBL_MEMBERSHIP_ORG_DOC_MAPPING_COLUMN = {TBL_MEMBERSHIP_ORG_DOC_MAPPING_ID, TBL_MEMBERSHIP_ORG_DOC_MAPPING_ORGANISATON_MAPPING,
            TBL_MEMBERSHIP_ORG_DOC_MAPPING_DOC_ID, "is_mandatory"};

    public static final String TBL_MEMBERSHIP_USERS_DOCS = "membership_users_docs";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_ID = "id";
    /**
     * Here the column is membership_users_id, plural, while membership_user_data uses
     * membership_user_id.
     */
    public static final String TBL_MEMBERSHIP_USERS_DOCS_USER_ID = "membership_users_id";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_ID = "membership_doc_id";
    /**
     * Declared before doc_link but placed last in the array, index 5.
     */
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_ORG_ID = "membership_org_id";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_LINK = "doc_link";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_SYNC_STATUS = "doc_sync_status";
    /**
     * Order: id, membership_users_id, membership_doc_id, doc_link, doc_sync_status,
     * membership_org_id.
     */
    public static final String[] TBL_MEMBERSHIP_USERS_DOCS_COLUMN = {TBL_MEMBERSHIP_USERS_DOCS_ID, TBL_MEMBERSHIP_USERS_DOCS_USER_ID,
            TBL_MEMBERSHIP_USERS_DOCS_DOC_ID, TBL_MEMBERSHIP_USERS_DOCS_DOC_LINK, TBL_MEMBERSHIP_USERS_DOCS_DOC_SYNC_STATUS
            , TBL_MEMBERSHIP_USERS_DOCS_DOC_ORG_ID};

    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA = "membership_payment_criteria";
    /**
     * amount is declared first but is the last array entry, index 5.
     */
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_AMOUNT = "amount";
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_MEMBERSHIP_ORG_ID = "membership_org_id";
    /**
     * category, gender and bpl sit at indexes 2, 3 and 4 of the array, between membership_org_id
     * and amount.
     */
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_CATEGORY = "category";
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_GENDER = "gender";
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_BPL = "bpl";
    /**
     * id is a literal here, with no constant of its own.
     */
    public static final String[] TBL_MEMBERSHIP_PAYMENT_CRITERIA_COLUMN = {"id",
            TBL_MEMBERSHIP_PAYMENT_CRITERIA_MEMBERSHIP_ORG_ID,
            TBL_MEMBERSHIP_PAYMENT_CRITERIA_CATEGORY, TBL_MEMBERSHIP_PAYMENT_CRITERIA_GENDER,
            TBL_MEMBERSHIP_PAYMENT_CRITERIA_BPL, TBL_MEMBERSHIP_PAYMENT_CRITERIA_AMOUNT};

    public static final String TBL_MEMBERSHIP_USER_DATA = "membership_user_data";
    /**
     * membership_user_id is singular, unlike membership_users_id in membership_users_docs.
     */
    public static final String TBL_MEMBERSHIP_USER_DATA_USER_ID = "membership_user_id";
    public static final String TBL_MEMBERSHIP_USER_DATA_ORG_ID = "membership_org_id";
    /**
     * Spelled member_bacode; this column is not one of the array's names below.
     */
    public static final String TBL_MEMBERSHIP_USER_DATA_BARCODE = "member_bacode";
    public static final String TBL_MEMBERSHIP_USER_DATA_CREATED_ON = "created_on";
    public static final String TBL_MEMBERSHIP_USER_DATA_MODIFIED_ON = "modified_on";
    public static final String TBL_MEMBERSHIP_USER_DATA_VERIFICATION_STATUS = "verification_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_EDIT_STATUS = "edit_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_STATUS = "payment_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_MODE = "payment_mode";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_TIMESTAMP = "payment_timestamp";
    /**
     * The column is spelled payment_transation_id; code must use this exact string.
     */
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_TRANSATION_ID = "payment_transation_id";
    /**
     * The constant says SYNC_STATUS but the column is syc_status.
     */
    public static final String TBL_MEMBERSHIP_USER_SYNC_STATUS = "syc_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_AMOUNT = "amount";
    /**
     * 13 literal names, starting with an id that has no constant: syc_status is index 6, amount 11
     * and edit_status 12, so the order differs from the declarations above.
     */
    public static final String[] TBL_MEMBERSHIP_USER_DATA_COLUMN = {"id", "membership_user_id", "membership_org_id",
            "created_on", "modified_on", "verification_status", "syc_status", "payment_status",
            "payment_mode", "payment_timestamp", "payment_transation_id", "amount", "edit_status"};

//    =========================================================================================================================
//    ================================================    MEMBERSHIP TABLE ENDS     =========================================
//    =========================================================================================================================


    public static final String []TBL_PANCHAYAT_USER_DATA_COLUMN = {TBL_PANCHAYAT_PANCHAYAT_CODE, TBL_PANCHAYAT_ASSEMBLY_CODE,
            TBL_PANCHAYAT_PARLIAMENT_CODE, TBL_PANCHAYAT_STATE_CODE, TBL_PANCHAYAT_PANCHAYAT_NAME, "ID"};

//    =========================================================================================================================
//    ================================================    CATEGORY CODE TABLE    =====================================================
//    =========================================================================================================================

    //    Keys
    public static final String TBL_CATEGORY_CODE_COLUMN[] = {TBL_CATEGORY_CODE, TBL_CATEGORY_NAME, "ID"};

//    =========================================================================================================================
//    ================================================    CATEGORY CODE TABLE ENDS   =================================================
//    =========================================================================================================================



    public static final String TBL_DISTRICT_INC = "TBL_DISTRICT_INC";
    //    Keys
    public static final String TBL_DISTRICT_INC_STATE_CODE = "MASTER_STATE_CODE";
    /**
     * MASTER_STATE_CODE matches TBL_STATE_CODE of TBL_MASTER_STATE.
     */
    public static final String TBL_DISTRICT_INC_DISTRICT_NAME = "DISTRICT_NAME";
    public static final String TBL_DISTRICT_INC_DISTRICT_CODE = "DISTRICT_CODE";
    /**
     * Ordered state, district code, district name, so the code comes before the name, unlike the
     * declaration order.
     */
    public static final String[] TBL_DISTRICT_INC_COLUMN = {TBL_DISTRICT_INC_STATE_CODE, TBL_DISTRICT_INC_DISTRICT_CODE, TBL_DISTRICT_INC_DISTRICT_NAME};

//    =========================================================================================================================
//    ================================================    DISTRICT_INC TABLE ENDS   =================================================
//    =========================================================================================================================


    public static final String TBL_BLOCK_INC = "TBL_BLOCK_INC";
    //    Keys
    public static final String TBL_BLOCK_INC_BLOCK_NAME = "BLOCK_NAME";
    public static final String TBL_BLOCK_INC_BLOCK_CODE = "BLOCK_CODE";
    /**
     * The block table has no constant for its state column; the array names MASTER_STATE_CODE as a
     * literal.
     */
    public static final String TBL_BLOCK_INC_DISTRICT_CODE = "DISTRICT_CODE";

    /**
     * Ordered state, district, block code, block name, so index 2 holds the block code and index 3
     * the name.
     */
    public static final String[] TBL_BLOCK_INC_COLUMN = {"MASTER_STATE_CODE", TBL_BLOCK_INC_DISTRICT_CODE, TBL_BLOCK_INC_BLOCK_CODE, TBL_BLOCK_INC_BLOCK_NAME};

//    =========================================================================================================================
//    ================================================    BLOCK_INC TABLE ENDS   =================================================
//    =========================================================================================================================

}
