/*
 * Reads code-and-name lookups from a metadata SQLite database through query helpers inherited from
 * DatabaseAcessClassMetaData. Each list method runs one query and walks the cursor from the first
 * row. It turns every row into a KeyValuePairClass (code as key, display name as value), closes
 * the cursor and returns the list, which is empty when the query threw or matched nothing. Each
 * single-name lookup keeps the name from the last matching row. Many names pass through
 * SetInitCaps, which title-cases each word, using the shared delimiters array to decide where
 * words break.
 */
package com.gardelio.withinc.database.metadata;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.KeyValuePairClass;

import java.util.ArrayList;

/**
 * Access all the methods for tables easily using this class
 */

public class MetaDataDatabasseAccessClass extends DatabaseAcessClassMetaData{

	/**
	 * Characters that start a new word for SetInitCaps; because the array is public and static,
	 * changing it changes capitalisation for every caller. An empty array makes SetInitCaps return
	 * its input unchanged, and null makes isDelimiter fall back to whitespace.
	 */
	public static char[] delimiters = {':', ';', ' ', '-', '.'};

	public MetaDataDatabasseAccessClass(Context context,String Database_name, int version) {
		super(context,Database_name, version);
	}
	/**
	 * Unlike most methods below, a query exception is not caught here. The result is "" when the
	 * cursor has no rows and null when searchForID returned null. If several rows share the code,
	 * the loop overwrites the name each time, so the last row wins.
	 */
	public String GetStateName(String state_code){
		String mStateName = "";
		Cursor c  = searchForID(DatabaseTableModel.TBL_STATE, state_code, DatabaseTableModel.TBL_STATE_CODE);
				if (null != c) {
					c.moveToFirst();
					if (c.moveToFirst()) {
						do {
							mStateName = c.getString(c.getColumnIndex(DatabaseTableModel.TBL_STATE_NAME));
						} while (c.moveToNext());
					}
					c.close();
				}else{
					mStateName = null;
				}
		return mStateName;

	}
	/**
	 * Same pattern as GetStateName for the category table; the name is returned as stored, without
	 * title-casing.
	 */
	public String GetCategoryName(String category_code){
		String mCategoryName = "";
		Cursor c  = searchForID("TBL_MASTER_CATEGORY", category_code, "CATEGORY_CODE");
				if (null != c) {
					c.moveToFirst();
					if (c.moveToFirst()) {
						do {
							mCategoryName = c.getString(c.getColumnIndex("CATEGORY_NAME"));
						} while (c.moveToNext());
					}
					c.close();
				}else{
					mCategoryName = null;
				}
		return mCategoryName;

	}
	/**
	 * Passes "1" for the enabled column, with the name column as the ordering column. A thrown
	 * query is only logged, and the method then returns an empty list.
	 */
	public ArrayList<KeyValuePairClass> getState(){
		Cursor c = null;
		KeyValuePairClass variable;
		ArrayList<KeyValuePairClass> mStateArray = new ArrayList<KeyValuePairClass>();
		try{
			c = getCursorAlphabatically(DatabaseTableModel.TBL_STATE,"1",DatabaseTableModel.TBL_STATE_ENABLED,DatabaseTableModel.TBL_STATE_NAME);
		}catch( Exception e ){
			Log.e( "error", e.toString() );
		}
		if( null != c){
			c.moveToFirst();
			if(c.moveToFirst()){	
				do{
					variable = new KeyValuePairClass();
					variable.key = c.getString(c.getColumnIndex(DatabaseTableModel.TBL_STATE_CODE));
					variable.value = c.getString(c.getColumnIndex(DatabaseTableModel.TBL_STATE_NAME));
					mStateArray.add(variable); // add the item
				}while (c.moveToNext());
			}
			c.close();
		}
		return mStateArray;
	}


	/**
	 * Thin wrapper kept for callers; all work is done by the inherited deleteTableValues.
	 */
	public void DeleteAllValuesFromTableNew(String TableName){
		deleteTableValues(TableName);
	}


	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	public ArrayList<KeyValuePairClass> getGender(){
		return null;
		
	}
	/**
	 * Category pairs are built from the code and name columns, with names left as stored.
	 */
	public ArrayList<KeyValuePairClass> getCategory(){
		Cursor c = null;
		KeyValuePairClass variable;
		ArrayList<KeyValuePairClass> mCategoryArray = new ArrayList<KeyValuePairClass>();
		try{
			c = getCursorAlphabatically("TBL_MASTER_CATEGORY","CATEGORY_NAME");
		}catch( Exception e ){
			Log.e( "error", e.toString() );
		}
		if( null != c){
			c.moveToFirst();
			if(c.moveToFirst()){	
				do{
					variable = new KeyValuePairClass();
					variable.key = c.getString(c.getColumnIndex("CATEGORY_CODE"));
					variable.value = c.getString(c.getColumnIndex("CATEGORY_NAME"));
					mCategoryArray.add(variable); // add the item
				}while (c.moveToNext());
			}
			c.close();
		}
		return mCategoryArray;
	}

	/**
	 * Parliament names are title-cased, e.g. "NORTH-EAST DELHI" becomes "North-East Delhi" because
	 * '-' and ' ' are delimiters.
	 */
	public ArrayList<KeyValuePairClass> getParliment(String statCode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try{
			c = getCursorAlphabaticallyParliments("TBL_PARLIAMENT_IYC",statCode,"MASTER_STATE_CODE");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}
		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("PARLIAMENT_CODE"));
					cons.value = SetInitCaps(c.getString(c.getColumnIndex("PARLIAMENT_NAME")));
					array.add(cons);
				}while(c.moveToNext());
			}
			c.close();
		}
		return array;
	}

	/**
	 * Filters assemblies by both state code and parliament code before building the pairs.
	 */
	public ArrayList<KeyValuePairClass> getAssemly(String stateCode,String parlimetCode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();
		try{
			c = getCursorAlphabaticallyAssembly("TBL_ASSEMBLY_IYC",stateCode,"MASTER_STATE_CODE",parlimetCode,"PARLIAMENT_CODE");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}
		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("ASSEMBLY_CODE"));
					cons.value = SetInitCaps(c.getString(c.getColumnIndex("ASSEMBLY_NAME")));
					array.add(cons);
				}while(c.moveToNext());
			}
			c.close();
		}
		return array;
	}

	/**
	 * Colleges are matched on state and DU code; college names are not passed through SetInitCaps.
	 */
	public ArrayList<KeyValuePairClass> getCollege(String stateCode,String districtCode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try{
			c = searchForID("College",stateCode, "STATE_CODE",districtCode, "DU_CODE");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}
		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("COLLEGE_CODE"));
					cons.value = c.getString(c.getColumnIndex("COLLEGE_NAME"));
					array.add(cons);
				}while(c.moveToNext());
			}
			c.close();
		}
		return array;
	}
	
	
	/**
	 * Panchayats are filtered on three codes; note the state column here is STATE_CODE, not
	 * MASTER_STATE_CODE as in the assembly table.
	 */
	public ArrayList<KeyValuePairClass> getPanchayat(String stateCode,String parlimetCode,String assemblycode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try{
			c = searchPanchyathAlphabitically("TBL_PANCHAYAT_IYC",stateCode, "STATE_CODE",parlimetCode, "PARLIAMENT_CODE", assemblycode, "ASSEMBLY_CODE");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}
		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("PANCHAYAT_CODE"));
					cons.value = c.getString(c.getColumnIndex("PANCHAYAT_NAME"));
					array.add(cons);
				}while(c.moveToNext());
			}
			c.close();
		}
		return array;
	}

	/**
	 * Booths are not stored as rows. The matching assembly row supplies max_booth_count, and the
	 * numbers 1..max are generated from it.
	 */
	public ArrayList<KeyValuePairClass> getBooth(String stateCode,String parlimetCode,String assemblycode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try{
			c = searchForID("TBL_ASSEMBLY_IYC",stateCode, "MASTER_STATE_CODE",parlimetCode, "PARLIAMENT_CODE", assemblycode, "ASSEMBLY_CODE");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}

		// -1 marks "no row read". A failed query or no matching assembly therefore yields an empty
		// list, as does a count of 0, since the loop then does not run.
		int maxBoothCount = -1;
		if (null != c) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					maxBoothCount = c.getInt(c.getColumnIndex("max_booth_count"));
				} while (c.moveToNext());
			}
			c.close();
		}
		if (-1 != maxBoothCount) {

			// booth numbers are zero-padded to four digits
			for (int i = 1; i <= maxBoothCount; i++) {
				cons = new KeyValuePairClass();
				// Key and value get the same padded text, e.g. 7 gives "0007", 42 gives "0042" and
				// 512 gives "0512".
				if (i < 10) {
					cons.value = "000" + i;
					cons.key = "000" + i;
				} else if (i > 9 && i < 100) {
					cons.value = "00" + i;
					cons.key = "00" + i;
				} else if (i > 99 && i < 1000) {
					cons.value = "0" + i;
					cons.key = "0" + i;
				} 
				array.add(cons);
			}
		}
		return array;
	}


	/**
	 * Delegates to getCountInTable and hands the open cursor to the caller, who must close it.
	 */
	public Cursor GetCursor(String Table){

		return getCountInTable(Table);

	}

	/**
	 * get the Parliment name based on state code and parliment code
	 * @param mStateCode
	 * @param mParlimentCode
	 * @return Parliment Name
	 */
	public String getParlimentName(String mStateCode,String mParlimentCode){
		// Stays null when the query throws or matches no row; otherwise holds the title-cased name
		// of the last matching row.
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("TBL_PARLIAMENT_IYC",mStateCode,"MASTER_STATE_CODE",mParlimentCode, "PARLIAMENT_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = SetInitCaps(c.getString(c.getColumnIndex("PARLIAMENT_NAME")));
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}
	/**
	 * get the Assembly Name based on state code, parliment code and assembly code
	 * @param mStateCode
	 * @param mParlimentCode
	 * @param mAssemblyCode
	 * @return Assembly Name
 	 */
	public String getAssemblyName(String mStateCode,String mParlimentCode,String mAssemblyCode){
		// Same lookup as getParlimentName, with the assembly code as a third filter.
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("TBL_ASSEMBLY_IYC",mStateCode,"MASTER_STATE_CODE",mParlimentCode, "PARLIAMENT_CODE", mAssemblyCode, "ASSEMBLY_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = SetInitCaps(c.getString(c.getColumnIndex("ASSEMBLY_NAME")));
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}

	/**
	 * get the Panchayat name based on state code, parlament code , assembly code and panchayat code
	 * @param mStateCode
	 * @param mParlimentCode
	 * @param mAssemblyCode
	 * @param mPanchayatCode
	 * @return Panchayat Name
	 */
	public String getPanchayatName(String mStateCode,String mParlimentCode,String mAssemblyCode, String mPanchayatCode){
		// The panchayat name is returned as stored, not title-cased, unlike the parliament and
		// assembly names.
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("TBL_PANCHAYAT_IYC",mStateCode,"STATE_CODE",mParlimentCode, "PARLIAMENT_CODE", mAssemblyCode, "ASSEMBLY_CODE",mPanchayatCode, "PANCHAYAT_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = c.getString(c.getColumnIndex("PANCHAYAT_NAME"));
					
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}
	/**
	 * get the college name based on state code, DU code and college code
	 * @param mStateCode
	 * @param mDistrictCode
	 * @param mCollegeCodeCode
	 * @return College Name
	 */
	public String getCollegeName(String mStateCode,String mDistrictCode,String mCollegeCodeCode){
		// Matches state, DU and college code; returns null when no college row is found.
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("College",mStateCode,"STATE_CODE",mDistrictCode, "DU_CODE", mCollegeCodeCode, "COLLEGE_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = c.getString(c.getColumnIndex("COLLEGE_NAME"));
					
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}
	
	/**
	 * The fourth argument names DISTRICT_NAME as the sort column, so the list follows the order
	 * the helper applies on that column.
	 */
	public ArrayList<KeyValuePairClass> getDistrict(String statCode){
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try{
			c = searchForIDSort("TBL_DISTRICT_INC",statCode,"MASTER_STATE_CODE","DISTRICT_NAME");
			
		}catch( Exception e ){
			Log.e("error", e.toString());
		}

		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("DISTRICT_CODE"));
					cons.value = SetInitCaps(c.getString(c.getColumnIndex("DISTRICT_NAME")));
					array.add(cons);
				
				}while(c.moveToNext());
			}
			c.close();
		}

		return array;
	}
	
	/**
	 * Same as getDistrict, narrowed by district code and sorted on BLOCK_NAME.
	 */
	public ArrayList<KeyValuePairClass> getBlock(String statCode,String districtCode)  {
		Cursor c = null;
		KeyValuePairClass cons;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();
		try{
			c = searchForIDSort("TBL_BLOCK_INC",statCode,"MASTER_STATE_CODE", districtCode, "DISTRICT_CODE","BLOCK_NAME");
		}catch( Exception e ){
			Log.e("error", e.toString());
		}
		if(null!= c){
			c.moveToFirst();
			if(c.moveToFirst()){
				do{
					cons = new KeyValuePairClass();
					cons.key = c.getString(c.getColumnIndex("BLOCK_CODE"));
					cons.value = SetInitCaps(c.getString(c.getColumnIndex("BLOCK_NAME")));
					array.add(cons);
					
				}while(c.moveToNext());
			}
			c.close();
		}
		return array;
	}
	
	/**
	 * Returns the title-cased district name, or null when the query fails or finds nothing.
	 */
	public String getDistrictName(String mStateCode,String mDistrictCode){
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("TBL_DISTRICT_INC",mStateCode,"MASTER_STATE_CODE",mDistrictCode, "DISTRICT_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = SetInitCaps(c.getString(c.getColumnIndex("DISTRICT_NAME")));
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}
	
	
	/**
	 * Block lookup needs all three codes to match; the last matching row's name is returned.
	 */
	public String getBlockName(String mStateCode,String mDistrictCode, String mBlockCode) {
		String mName = null;
		Cursor c = null;
		try{
			c = searchForID("TBL_BLOCK_INC",mStateCode,"MASTER_STATE_CODE",mDistrictCode, "DISTRICT_CODE", mBlockCode, "BLOCK_CODE");
		}catch(Exception e ){
			Log.e("error", e.toString());
		}
		if(null != c){
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mName = SetInitCaps(c.getString(c.getColumnIndex("BLOCK_NAME")));
				} while (c.moveToNext());
			}
			c.close();
		}
		return mName;
	}
	

	
	/**
	 * Walks the string once. The first character and each character after a delimiter are
	 * title-cased, delimiters are copied unchanged and every other character is lowercased. For
	 * example, "ST. JOHN'S" becomes "St. John's", because the apostrophe is not a delimiter.
	 */
	public static String SetInitCaps(String str)
	  {
	    // A null array gives -1 rather than 0, so the method carries on and isDelimiter uses
	    // whitespace instead. Only an empty array causes the early return.
	    int delimLen = (delimiters == null ? -1 : delimiters.length);

	    if ((str == null) || (str.length() == 0) || (delimLen == 0))
	      return str;

	    int strLen = str.length();
	    // The output always has the same length as the input, since each character maps to exactly
	    // one character.
	    StringBuffer buffer = new StringBuffer(strLen);

	    // Starting true makes the very first character title-cased even when no delimiter precedes
	    // it.
	    boolean capitalizeNext = true;
	    for (int i=0; i<strLen; i++)
	    {
	      char ch = str.charAt(i);
	      if (isDelimiter(ch, delimiters)) 
	      {
	        buffer.append(ch);
	        capitalizeNext = true;
	      }
	      else if (capitalizeNext)
	      {
	        buffer.append(Character.toTitleCase(ch));
	        capitalizeNext = false;
	      }
	      else 
	    	  buffer.append(Character.toLowerCase(ch));
	    }
	    str = buffer.toString();

	    return str;
	  }

	  /**
	   * Scans the array for an exact char match; with a null array, any whitespace character
	   * counts as a delimiter.
	   */
	  private static boolean isDelimiter(char ch, char[] delimiters) 
	  {
	    if (delimiters == null) {
	      return Character.isWhitespace(ch);
	    }
	    int isize = delimiters.length;
	    for (int i=0; i<isize; i++) 
	    {
	      if (ch == delimiters[i]) 
	      {
	        return true;
	      }
	    }
	    return false;
	  }


}
