/*
 * Static helpers read and write the "analytics" SQLite table, whose rows hold a name, info text
 * and start and end timestamps stored as text. A caller runs createTable and then
 * addShortcutNameColumn; loadRecords also selects shortcutname, so it returns an empty list until
 * both have run. parseDate turns the stored text back into dates, and AnalyticsRecord calls it for
 * each row. Each method logs and swallows its errors, returning zero or an empty result instead of
 * throwing.
 */
package com.zallaren.common.analytics;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnalyticsDatabase {

    /**
     * Timestamps are read as a two-digit year, month and day separated by slashes, then 24-hour
     * time with seconds; parseDate returns null for text that does not begin in this shape.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat ("yy/MM/dd HH:mm:ss");
    private static long lastRecordId = -1;
    private static String lastRecordName = "";
    
    /**
     * Counts rows by running a full select and reading the cursor's row count; any failure is
     * logged and reported as zero.
     */
    public static final int countRecords (SQLiteDatabase db){
        int count = 0;
        Cursor c = null;
        try {
            c = db.rawQuery ("SELECT * FROM analytics", null);
            count = c.getCount ();
            c.close ();
        } catch (Exception ex){
            FileLogger.logException (ex);
            count = 0;
        }
        return count;
    }
    
    /**
     * Null or empty text returns null without parsing, as does text the format rejects, so callers
     * must allow for a null date.
     */
    public static final Date parseDate (String dateToParse){
        Date result = null;
        try{
            if (!CommonUtils.isNullOrEmpty (dateToParse))
               result = AnalyticsDatabase.dateFormat.parse (dateToParse);
        } catch (ParseException ex) {
            FileLogger.logException (ex);
            result = null;
        }
        return result;
    }
    
    public static final void createTable(SQLiteDatabase db){
        FileLogger.logEntry ();
        try {
            // SQLite raises an error if the table already exists; it is logged and ignored, so a
            // repeat call only adds a log entry.
            db.execSQL
                 ("CREATE TABLE analytics (" +
                  "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                  " name TEXT," +
                  " info TEXT," +
                  " start TEXT," +
                  " end TEXT" +
                  "); ");
        } catch (SQLException e) {
            FileLogger.logException (e);
        }
        FileLogger.logExit ();
    }
    
    public static final void addShortcutNameColumn(SQLiteDatabase db){
        FileLogger.logEntry ();
        try {
            db.execSQL("ALTER TABLE  analytics ADD COLUMN shortcutname TEXT;");
        } catch (SQLException e) {
            FileLogger.logException (e);
        }
        FileLogger.logExit ();
    }
    
    public static final int deleteAll (SQLiteDatabase db){
        FileLogger.logEntry ();
        try {
            // Success returns from inside the try, so the exit log line below runs only after a
            // failure, which then returns 0.
            return db.delete ("analytics", null, null);
        } catch (Exception ex){
            FileLogger.logException (ex);
        }
        FileLogger.logExit ();
        return 0;
    }
    
    public static final List<AnalyticsRecord> loadRecords (SQLiteDatabase db){
        FileLogger.logEntry ();
        int count = 0;
        List<AnalyticsRecord> result = new ArrayList<AnalyticsRecord>();
        try {
            // The projection order must match the AnalyticsRecord constructor's parameter order,
            // because the columns are read by position; rows come back in ascending _id order.
            Cursor cursor = db.query ("analytics", 
                                      new String[] { "_id", "name", "shortcutname", "info", "start", "end"},
                                      null, null, null, null, "_id");
            while (cursor.moveToNext ()){
                int ix = 0;
                AnalyticsRecord rec = new AnalyticsRecord(cursor.getInt (ix++),
                                                          cursor.getString (ix++),
                                                          cursor.getString (ix++),
                                                          cursor.getString (ix++),
                                                          cursor.getString (ix++),
                                                          cursor.getString (ix++));
                result.add (rec);
                count++;
            }
            cursor.close ();
            // Closes the database that was passed in, so the caller's handle cannot be used once
            // this returns.
            db.close ();
            FileLogger.logMessage ("Total Analytics Records Found : " + count);
        } catch (SQLException e) {
            // Only SQLException is caught; if one is thrown partway through, the records read
            // before it are still returned.
            FileLogger.logException (e);
        }
        FileLogger.logExit ();
        return result;
    }
}
