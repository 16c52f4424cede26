package com.gardelio.withinc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens one SQLite file of the app and gives its subclasses the query helpers they build on. A new
 * file is created from the schema shipped in assets under the same name, ending in .sql instead of
 * .sqlite. Queries that fail are logged and give a null cursor.
 */
public class DatabaseAcessClass extends SQLiteOpenHelper {

	private final Context mContext;
	private final String mDatabaseName;
	protected SQLiteDatabase mDatabase;

	public DatabaseAcessClass(Context context, String Database_name, int version) {
		super(context, Database_name, null, version);
		mContext = context;
		mDatabaseName = Database_name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = mContext.getAssets().open(mDatabaseName.replace(".sqlite", ".sql"));
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n");
			while (scanner.hasNext()) {
				String statement = scanner.next().trim();
				if (statement.length() > 0) {
					db.execSQL(statement);
				}
			}
			scanner.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("no schema for " + mDatabaseName, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		mDatabase = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		super.close();
		mDatabase = null;
	}

	/**
	 * Runs a query and logs a failure as a null cursor.
	 */
	protected Cursor rawQuery(String sql, String[] args) {
		try {
			return mDatabase.rawQuery(sql, args);
		} catch (Exception e) {
			Log.e("error", e.toString());
			return null;
		}
	}

	/**
	 * Pairs of value and column, all of which must match: searchForID(table, "7", "ID", "1",
	 * "STATUS"). A null value is matched as the text "null".
	 */
	protected String whereClause(Object[] valueColumnPairs, String[] args) {
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < valueColumnPairs.length; i += 2) {
			where.append(i == 0 ? " WHERE " : " AND ").append(valueColumnPairs[i + 1]).append(" = ?");
			args[i / 2] = String.valueOf(valueColumnPairs[i]);
		}
		return where.toString();
	}

	protected Cursor searchForID(String table, Object... valueColumnPairs) {
		String[] args = new String[valueColumnPairs.length / 2];
		return rawQuery("SELECT * FROM " + table + whereClause(valueColumnPairs, args), args);
	}

	/**
	 * Same as searchForID, ordered by the last argument.
	 */
	protected Cursor searchForIDSort(String table, Object... valueColumnPairsThenSortColumn) {
		int pairs = valueColumnPairsThenSortColumn.length - 1;
		Object[] valueColumnPairs = new Object[pairs];
		System.arraycopy(valueColumnPairsThenSortColumn, 0, valueColumnPairs, 0, pairs);
		String[] args = new String[pairs / 2];
		return rawQuery("SELECT * FROM " + table + whereClause(valueColumnPairs, args) + " ORDER BY "
				+ valueColumnPairsThenSortColumn[pairs], args);
	}

	protected Cursor SelectAllValuesfromTable(String table) {
		return rawQuery("SELECT * FROM " + table, null);
	}

	protected Cursor getCursor(String table, String[] columns) {
		try {
			return mDatabase.query(table, columns, null, null, null, null, null);
		} catch (Exception e) {
			Log.e("error", e.toString());
			return null;
		}
	}

	protected Cursor getAllDataInSorted(String table, String sortColumn, String order) {
		return rawQuery("SELECT * FROM " + table + " ORDER BY " + sortColumn + " " + order, null);
	}

	protected Cursor getAllDataInSortedFromSource(String table, String column, String value, String sortColumn,
			String order) {
		return rawQuery("SELECT * FROM " + table + " WHERE " + column + " = ? ORDER BY " + sortColumn + " " + order,
				new String[] { value });
	}

	/**
	 * A one-row cursor holding the number of rows of the table.
	 */
	protected Cursor getCountInTable(String table) {
		return rawQuery("SELECT COUNT(*) FROM " + table, null);
	}

	protected boolean isDataExistInTable(String table) {
		Cursor c = getCountInTable(table);
		boolean exists = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return exists;
	}

	/**
	 * Documents still to upload (doc_sync_status 0), each with the barcode of its member.
	 */
	protected Cursor searchFomTwoTablesDocs() {
		return rawQuery("SELECT d.id, d.membership_users_id, d.doc_link, c.BARCODE FROM membership_users_docs d"
				+ " JOIN TBL_MEMBER_CONTACT c ON c.MEMBER_CONTACT_ID = d.membership_users_id"
				+ " WHERE d.doc_sync_status = 0 AND d.doc_link IS NOT NULL", null);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertValesToDatabase(ContentValues values, String table) {
		return mDatabase.insert(table, null, values);
	}

	/**
	 * Replaces the row with the same primary key, or inserts a new one.
	 */
	public long insertOrUpdateValesToDatabase(ContentValues values, String table) {
		return mDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Updates the rows whose column equals value, and returns how many changed; -1 when it fails.
	 * whereArgs, when given, replaces the value as the match.
	 */
	public long updateValueAtPerticularPosition(String table, ContentValues values, String column, String value,
			String[] whereArgs) {
		try {
			return mDatabase.update(table, values, column + " = ?", whereArgs != null ? whereArgs : new String[] { value });
		} catch (Exception e) {
			Log.e("error", e.toString());
			return -1;
		}
	}

	/**
	 * Deletes the rows whose column equals the value, and returns how many went.
	 */
	public long deleteEntry(String table, String column, String[] values) {
		return mDatabase.delete(table, column + " = ?", values);
	}

	public void deleteTableValues(String table) {
		mDatabase.delete(table, null, null);
	}
}
