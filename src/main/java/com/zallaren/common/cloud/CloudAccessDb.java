/*
 * Stores cloud import and export events in a SQLite table and reads them back as CloudAccess
 * objects. Callers pass in an open database. saveRecord keeps at most one row per non-null cloud
 * id, and getAll returns the newest saves first.
 */
package com.zallaren.common.cloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.FileLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudAccessDb {
	/**
	 * Uses a two-digit year, and times are stored as text in this form, so ordering is done by id
	 * rather than time.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yy/MM/dd HH:mm:ss");

	public static final String TABLE_NAME = "cloudaccess";

	private static final String KEY_ID = "_id";
	private static final String KEY_CLOUD_ID = "cloudid";
	private static final String KEY_IS_IMPORT = "isimport";
	private static final String KEY_TIME = "timeat";
	
	/**
	 * A null date is stored as an empty string.
	 */
	private static String formatDate(Date date) {
		if (date != null) {
			return dateFormat.format(date);
		} else {
			return "";
		}
	}

	/**
	 * An SQL error, such as the table already existing, is logged rather than thrown.
	 */
	public static final void createTable(SQLiteDatabase db) {
		FileLogger.logEntry();

		String crtImage = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + KEY_CLOUD_ID
				+ " TEXT" + ", " + KEY_IS_IMPORT + " SMALLINT NOT NULL"
				+ " DEFAULT 0" + ", " + KEY_TIME + " TEXT" + "); ";
		try {
			db.execSQL(crtImage);
		} catch (SQLException e) {
			FileLogger.logException(e);
		}

		FileLogger.logExit();

	}

	/*
	 * Removes the records of the given cloud id and saves a new one.
	 */
	public static final void saveRecord(SQLiteDatabase db, String cloudId, int isImport, Date timeAt) {
		FileLogger.logEntry();
		try {
			if (cloudId != null) {
				// Deleting first leaves each non-null cloud id with one row holding its latest
				// event; a null id skips the delete, so such rows accumulate.
				db.delete(TABLE_NAME, KEY_CLOUD_ID + "=?", new String[] { cloudId });
			}
			ContentValues values = new ContentValues();
			values.put(KEY_CLOUD_ID, cloudId);
			values.put(KEY_IS_IMPORT, isImport);
			values.put(KEY_TIME, formatDate(timeAt));
			db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			FileLogger.logException(e);
		} 

		FileLogger.logExit();

	}
	
	/*
	 * Removes all cloud access records.
	 */
	public static final void clearAll(SQLiteDatabase db) {
		FileLogger.logEntry();
		try {
			db.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			FileLogger.logException(e);
		} 

		FileLogger.logExit();

	}

	public static List<CloudAccess> getAll(SQLiteDatabase db) {
		FileLogger.logEntry();
		List<CloudAccess> cloudAccessLst = new ArrayList<CloudAccess>();

		try {

			// Columns return in this order, so index 1 is the cloud id, 2 the import type and 3
			// the time; descending autoincrement id puts the latest save first.
			final Cursor c = db.query(TABLE_NAME, new String[] { KEY_ID, KEY_CLOUD_ID, KEY_IS_IMPORT, KEY_TIME}, null, null, null,
					null, KEY_ID + " DESC");

			int total = 0;
			while (c.moveToNext()) {

				++total;
				cloudAccessLst.add(new CloudAccess(c.getString(1), c.getString(3), c.getInt(2)));
			}

			c.close();
			// Closes the database that was passed in, so the caller cannot keep using that handle.
			db.close();

			FileLogger.logMessage("Total Analytics Records Found : " + total);

		} catch (SQLException e) {
			// On an SQL error, the rows read so far are returned.
			FileLogger.logException(e);
		} 

		FileLogger.logExit();

		return cloudAccessLst;
	}

}
