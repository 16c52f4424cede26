/*
 * Records one field's old and new value for a given row.
 */
package com.gardelio.withinc.model;

public class MetaDataSingleObject {

	public String field_name;
	public String old_value;
	public String new_value;
	public String row_id;

}
