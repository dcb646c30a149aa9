/*
 * Holds one diagnostic record (date, package, window title, blocked flag) and persists records in
 * the diagnosticlogtable SQLite table. Static helpers delete all rows or read them ordered by _id.
 * save and upsert write one record, then reload the whole table into LicenseManager.widgetItems.
 * widgetId holds the row _id: -1 makes upsert insert with a fresh id from nextId, and any other
 * value makes it update that row. Database errors are logged, not thrown.
 */
package com.zallaren.surelockwear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;

public class DiagnosticLog {

	public final String date;
	public final String packageName;
	public final String windowTitle;
	public final boolean blocked;
	/**
	 * Row _id of this record; it stays -1 until queryAll sets it, and upsert uses it to choose
	 * between insert and update.
	 */
	private int widgetId = -1;

	public DiagnosticLog(String date, String packageName, String windowTitle, boolean blocked) {
		this.date = date;
		this.packageName = packageName;
		this.windowTitle = windowTitle;
		this.blocked = blocked;
		widgetId = -1;
	}

	/**
	 * Returns the number of rows deleted, or 0 for a null or closed database or after an
	 * exception; the early return skips the exit log.
	 */
	public static int deleteAll(SQLiteDatabase db) {
		FileLogger.logEntry();
		
		if (db != null) {
			try {
				// check that database is still opened
				if (db.isOpen()) {
					return db.delete("diagnosticlogtable", null, null);
				}
			}
			catch (Exception ex) {
				FileLogger.logException(ex);
			}
		}
		
		FileLogger.logExit();
		return 0;
	}

	/**
	 * Queries diagnostic log table in database
	 */
	public static ArrayList<DiagnosticLog> queryAll(SQLiteDatabase db, boolean fromService) {
		FileLogger.logEntry();
		ArrayList<DiagnosticLog> loadedItems = new ArrayList<>();
		if (db != null) {
			try {
				// check that database is still opened
				if (db.isOpen()) {
					// Columns are read by position in this order, so the indexes below must match.
					// Ordering by _id follows the order in which nextId handed ids out, because
					// its values only increase within a run.
					Cursor cursor = db.query("diagnosticlogtable", new String[] { "_id", "date", "package", "window", "blocked" }, null, null,
							null, null, "_id");

					// loop through cursor and add each entry to the list
					int count = 0;
					while (cursor.moveToNext()) {
						count++;
						// blocked is stored as an integer, and any non-zero value reads back as
						// true.
						DiagnosticLog item = new DiagnosticLog(cursor.getString(1), cursor.getString(2), cursor.getString(3),
								cursor.getInt(4) != 0);
						// 0 is associated with _id
						item.setWidgetId(cursor.getInt(0));
						loadedItems.add(item);
					}
					cursor.close();

					FileLogger.logMessage("db returned " + count + " widget(s)");
				}
			}
			catch (Exception ex) {
				FileLogger.logException(ex);
			}
		}
		FileLogger.logExit();
		return loadedItems;
	}

	/**
	 * Loads all the previously saved diagnostic log entries
	 */
	public static synchronized ArrayList<DiagnosticLog> loadAll() {
		FileLogger.logEntry();
		ArrayList<DiagnosticLog> loadedItems = new ArrayList<>();
		try {
			// Opens the database through the service's helper, reads every row and closes it; on
			// an error the empty list is returned.
			SQLiteDatabase db = SureLockService.getDatabase().getWritableDatabase();
			loadedItems = queryAll(db, false);
			db.close();
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}

		FileLogger.logExit();
		return loadedItems;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public void save() {
		FileLogger.logEntry();

		try {
			SQLiteDatabase db = SureLockService.getDatabase().getWritableDatabase();
			upsert(db);
			db.close();
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}

		FileLogger.logExit();
	}

	/**
	 * Last id handed out, shared by all instances and guarded by nextId's class lock.
	 */
	private static long lastId = 0;

	/**
	 * Uses the current time in milliseconds unless that is not above the last id. Example: two
	 * calls in millisecond 5000 return 5000 and then 5001, so ids stay unique and increasing.
	 */
	private static synchronized long nextId() {
		long id = System.currentTimeMillis();
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return id;
	}

	/**
	 * Returns true when a row was inserted or at least one row was updated. A null or closed
	 * database, a failed insert (-1), an update that matches no row (0, turned into -1) or an
	 * exception gives false.
	 */
	public boolean upsert(SQLiteDatabase db) {
		long retVal = -1;
		if (db != null && db.isOpen()) {
			try {
				ContentValues values = new ContentValues();
				values.put("date", this.date); 
				values.put("package", this.packageName);
				values.put("window", this.windowTitle);
				values.put("blocked", this.blocked);

				if (widgetId == -1) {
					values.put("_id", nextId()); // current time is used as id
					retVal = db.insert("diagnosticlogtable", null, values);
				}
				else {
					retVal = db.update("diagnosticlogtable", values, "_id=?", new String[] { String.valueOf(widgetId) });
					if (retVal == 0) {
						retVal = -1;
					}
				}

				FileLogger.logMessage(this.packageName + " inserted - db update returned " + String.valueOf(retVal));

				FileLogger.logMessage("Reseting diagnostic log list");
				// After each write, the shared widgetItems list is rebuilt from the full table so
				// it matches the database.
				LicenseManager.widgetItems.clear();
				LicenseManager.widgetItems.addAll(queryAll(db, false));
			}
			catch (Exception ex) {
				FileLogger.logException(ex);
			}
		}
		return (retVal == -1) ? false : true;
	}
	
	@Override
	public String toString() {
		// Lists show a record by its date.
		return this.date;
	}
}
