/*
 * Builds the sorted lookups of the metadata file on DatabaseAcessClass's value-and-column queries.
 * Each location list adds its own ORDER BY name column.
 */
package com.gardelio.withinc.database.metadata;

import android.content.Context;
import android.database.Cursor;

import com.gardelio.withinc.database.DatabaseAcessClass;

/**
 * The query helpers of the metadata file: those of DatabaseAcessClass, and the name-ordered lists
 * that the location pickers show.
 */
public class DatabaseAcessClassMetaData extends DatabaseAcessClass {

	public DatabaseAcessClassMetaData(Context context, String Database_name, int version) {
		super(context, Database_name, version);
	}

	/**
	 * Rows whose column equals value, ordered by sortColumn.
	 */
	protected Cursor getCursorAlphabatically(String table, String value, String column, String sortColumn) {
		// The arguments go in as value, then column, as searchForIDSort expects; the last argument
		// is the sort column.
		return searchForIDSort(table, value, column, sortColumn);
	}

	protected Cursor getCursorAlphabatically(String table, String sortColumn) {
		// Returns the whole table with no filter.
		return rawQuery("SELECT * FROM " + table + " ORDER BY " + sortColumn, null);
	}

	protected Cursor getCursorAlphabaticallyParliments(String table, String value, String column) {
		return searchForIDSort(table, value, column, "PARLIAMENT_NAME");
	}

	protected Cursor getCursorAlphabaticallyAssembly(String table, String value1, String column1, String value2,
			String column2) {
		// Both pairs must match. The query becomes WHERE column1 = ? AND column2 = ? ORDER BY
		// ASSEMBLY_NAME.
		return searchForIDSort(table, value1, column1, value2, column2, "ASSEMBLY_NAME");
	}

	protected Cursor searchPanchyathAlphabitically(String table, String value1, String column1, String value2,
			String column2, String value3, String column3) {
		// Three pairs, so searchForIDSort copies six values and binds three arguments.
		return searchForIDSort(table, value1, column1, value2, column2, value3, column3, "PANCHAYAT_NAME");
	}
}
