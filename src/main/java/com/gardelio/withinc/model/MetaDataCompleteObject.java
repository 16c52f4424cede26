/*
 * Groups the per-field changes for one table row and operation; the list starts empty, never null.
 */
package com.gardelio.withinc.model;

import java.util.ArrayList;

public class MetaDataCompleteObject {

	public ArrayList<MetaDataSingleObject>mObjectsArray=new ArrayList<MetaDataSingleObject>();
	public String table_name;
	public String operation;
	public String row_id;
}
