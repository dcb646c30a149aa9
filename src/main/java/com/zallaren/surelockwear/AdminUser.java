/*
 * Stores admin users as rows of adminuserstable (_id, name, desc, password) and maps them to
 * objects. getAll, save and delete each open a writable database from SureLockService's helper,
 * call their database-taking twin (readAll, insertOrUpdate, deleteFrom) and close it; callers that
 * already hold a database use the twins directly. A userId of -1 marks a user with no row yet.
 * After a write, insertOrUpdate refills LicenseChecker.appItems with a fresh readAll.
 */
package com.zallaren.surelockwear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;

public class AdminUser implements Comparable {
	/**
	 * readAll sets this from the row's _id; it stays -1 for users built from fields, which makes
	 * insertOrUpdate insert instead of update.
	 */
	private int userId = -1;
	public String name, desc, password;

	public AdminUser(int id) {
		userId = id;
		name = "";
		desc = "";
		password = "";
	}

	public AdminUser(String n, String d, String p) {
		name = n;
		desc = d;
		password = p;
		userId = -1;
	}

	/**
	 * Removes every row of the table; a null or closed database does nothing, and failures are
	 * only logged.
	 */
	public static void deleteAll (SQLiteDatabase db)
	{
		FileLogger.logEntry();
		try {
			if( db != null && db.isOpen()) {
				db.delete("adminuserstable", null, null);
			}
		}
		catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	/** The name the A callers use for {@link #getAll()}. */
	public static ArrayList<AdminUser> loadAll() {
		return getAll();
	}

	/**
	 * Synchronized, so concurrent getAll calls run one at a time; a failure before readAll returns
	 * is logged and leaves the empty list.
	 */
	public static synchronized ArrayList<AdminUser> getAll() {
		FileLogger.logEntry();
		ArrayList<AdminUser> list = new ArrayList<AdminUser>();
		try {
			SQLiteDatabase db = SureLockService.getDatabaseHelper().getWritableDatabase();
			list = readAll(db);
			db.close();
		}
		catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
		return list;
	}
	
	public static ArrayList<AdminUser> readAll(SQLiteDatabase db){
		FileLogger.logEntry();
		ArrayList<AdminUser> list = new ArrayList<AdminUser>();
		// When verifyStoredKey() returns true the table is not queried and the empty list is
		// returned.
		if (LicenseChecker.verifyStoredKey())
		{
			FileLogger.logMessage("Aplication is trial version not searching for users");
			return list;
		}
			
		try {
			if( db != null && db.isOpen()) {
				AdminUser user;
				// Rows come back ordered by _id, and indexes 0 to 3 below follow the projection
				// order _id, name, desc, password.
				Cursor cursor = db.query("adminuserstable", new String[] {
						"_id", "name", "desc", "password" }, null, null,
						null, null, "_id");
				int count = 0;
				while (cursor.moveToNext()) {
					count++;
					user = new AdminUser(cursor.getString(1),
							cursor.getString(2), cursor.getString(3));
					user.setUserId(CommonUtils.parseIntOrDefault(cursor.getString(0), -1));
					list.add(user);
				}
				cursor.close();
				FileLogger.logMessage("db returned " + count + " user(s)");
			}
		}
		catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
		return list;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * Gives 1 for any argument, so compareTo never reports equal or smaller and a sort by it does
	 * not follow name, desc or id.
	 */
	public int compareUser(AdminUser param1) {
		return 1;
	}

	public void setUserId(int uid) {
		userId = uid;
	}

	public void save() {
		FileLogger.logEntry();
		try {
			SQLiteDatabase db = SureLockService.getDatabaseHelper().getWritableDatabase();
			insertOrUpdate(db);
			db.close();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}
	
	public boolean insertOrUpdate(SQLiteDatabase db)
	{
		long id = -1;
		if( db != null && db.isOpen()) {
			try {
				ContentValues values = new ContentValues();
				values.put("name", this.name);
				values.put("desc", this.desc);
				values.put("password", this.password);
				// insert returns the new row id or -1 on error, while update returns the number of
				// rows changed, so the result is false only when id stays -1: a null or closed
				// database, an exception before the write, or a failed insert.
				if (userId == -1)
					id = db.insert("adminuserstable", null, values);
				else
					id = db.update("adminuserstable", values, "_id=?",
							new String[] { String.valueOf(this.userId) });

				FileLogger.logMessage(this.name + " inserted - db update returned "
						+ String.valueOf(id));
				
				FileLogger.logMessage("Reseting admin users list");
				// Clear then addAll keeps the same shared list object, refilled with all users
				// read through this database.
				LicenseChecker.appItems.clear();
				LicenseChecker.appItems.addAll(AdminUser.readAll(db));
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		if (id != -1)
			return true;
		else
			return false;
	}

	public void delete() {
		FileLogger.logEntry();
		try {
			SQLiteDatabase db = SureLockService.getDatabaseHelper().getWritableDatabase();
			deleteFrom(db);
			db.close();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	public void deleteFrom(SQLiteDatabase db) {
		FileLogger.logEntry();
		if( db != null)
			try {
				db.delete("adminuserstable", "_id=?",
					new String[] { String.valueOf(this.userId) });
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		FileLogger.logExit();
	}

	@Override
	public int compareTo(Object another) {
		return compareUser((AdminUser) another);
	}
}
