/*
 * Stores one row of the batterytable SQLite table (id, brightness level, battery level) and moves
 * it to and from the database. loadAll, save and delete each open the service's writable database,
 * hand it to queryAll, upsert or deleteFrom, then close it. save and delete first call
 * HomeScreen.updateBatteryMonitor when the app is not locked. Every database method catches and
 * logs its own exceptions, so callers never see a failure thrown.
 */
package com.zallaren.surelockwear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;

public class BatteryRecord implements Comparable {
    public int batteryLevel = 0;
    public int brightnessLevel = 0;
    /**
     * -1 marks a record not yet stored; upsert inserts when id is -1 and otherwise updates the row
     * with that _id.
     */
    private int id = -1;
    public BatteryRecord() {
        this.id = -1;
        this.batteryLevel = 0;
        this.brightnessLevel = 0;
    }

    public BatteryRecord(int id, int brightnessLevel, int batteryLevel) {
        this.id = id;
        this.batteryLevel = batteryLevel;
        this.brightnessLevel = brightnessLevel;
    }

    public static ArrayList<BatteryRecord> queryAll(
            SQLiteDatabase db, boolean ignoreSureLockSettings) {
        // Returns an empty list when db is null, closed or the query throws. Rows come back sorted
        // ascending by batterylevel.
        FileLogger.logEntry();
        ArrayList<BatteryRecord> allRecords = new ArrayList<BatteryRecord>();
        try {
            if (db != null) {
                if (db.isOpen()) {
                    int count = 0;
                    Cursor c = db
                            .query(
                                    "batterytable",
                                    new String[] {
                                            "_id",
                                            "brightnesslevel",
                                            "batterylevel"
                                    },
                                    null, null, null, null,
                                    "batterylevel");
                    while (c.moveToNext()) {
                        count++;
                        // The projection order (_id, brightnesslevel, batterylevel) matches the
                        // constructor's parameter order, so column 1 becomes brightness and column
                        // 2 becomes battery.
                        BatteryRecord batteryRecord = new BatteryRecord(
                                c.getInt(0), c.getInt(1), c.getInt(2));
                        batteryRecord.setId(c.getInt(0));
                        allRecords.add(batteryRecord);
                    }
                    c.close();
                    FileLogger.logMessage("db returned " + count
                            + " widget(s)");
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
        return allRecords;
    }

    public static void deleteAll(SQLiteDatabase db) {
        FileLogger.logEntry();
        try {
            if (db != null) {
                if (db.isOpen()) {
                    // A null where clause removes every row. Nothing happens when db is null or
                    // closed.
                    db.delete("batterytable", null, null);
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        FileLogger.logExit();
    }

    public static synchronized ArrayList<BatteryRecord> loadAll() {
        // Synchronized on the class, so concurrent loads never share the open and close of the
        // database. On failure it returns the empty list it started with.
        FileLogger.logEntry();
        ArrayList<BatteryRecord> allLevels = new ArrayList<BatteryRecord>();
        try {
            SQLiteDatabase sqd = SureLockService.getDatabase().getWritableDatabase();
            allLevels = queryAll(sqd, false);
            sqd.close();
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
        return allLevels;
    }

    public int getId() {
        return id;
    }

    public int compareRecords(BatteryRecord another) {
        return 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void save() {
        FileLogger.logEntry();
        try {
            // The battery monitor is refreshed before the write and only while the app is
            // unlocked.
            if(!SureLockSettings.appConfig.isAppLocked())
                HomeScreen.updateBatteryMonitor();
            SQLiteDatabase sqd = SureLockService.getDatabase().getWritableDatabase();
            upsert(sqd);
            sqd.close();
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    public boolean upsert(SQLiteDatabase db) {
        // The method returns false only if record stays -1, meaning a failed insert or an
        // exception before the write. An update stores its affected-row count, so 0 rows still
        // returns true.
        long record = -1;
        try {
            if (db != null) {
                if (db.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("batterylevel", this.batteryLevel);
                    values.put("brightnesslevel", this.brightnessLevel);
                    if (this.id == -1) {

                        // The row id returned by insert is not copied into this.id, so this object
                        // keeps -1 after inserting.
                        record = db.insert("batterytable", null, values);
                    } else {
                        record = db.update("batterytable",
                                values, "_id=?",
                                new String[] {
                                        String.valueOf(this.id)
                                });
                    }
                    FileLogger.logMessage(this.batteryLevel + " inserted - db update returned "
                            + String.valueOf(record));

                    FileLogger.logMessage("Reseting allowedWidgets list");
                    // The shared LicenseManager.accessibilityItems list is emptied and refilled
                    // with every row re-read from the same open db. After each write it mirrors
                    // the whole table.
                    LicenseManager.accessibilityItems.clear();
                    LicenseManager.accessibilityItems.addAll(queryAll(db, false));
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return record == -1 ? false : true;
    }

    public void delete()
    {
        FileLogger.logEntry();
        try {
            // Same order as save: refresh the monitor while unlocked, then delete through a
            // freshly opened database that is closed afterwards.
            if(!SureLockSettings.appConfig.isAppLocked())
                HomeScreen.updateBatteryMonitor();
            SQLiteDatabase sqd=SureLockService.getDatabase().getWritableDatabase();
            deleteFrom(sqd);
            sqd.close();
        }
        catch (Exception e)
        {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    public void deleteFrom(SQLiteDatabase db) {
        // Removes only the row whose _id equals this record's id. Unlike deleteAll it does not
        // check isOpen, so a closed db throws inside the try, and the exception is logged.
        FileLogger.logEntry();
        try {
            if (db != null) {
                db.delete("batterytable",
                        "_id=?",
                        new String[] {
                                String.valueOf(this.id)
                        });
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    @Override
    public int compareTo(Object another) {
        return compareRecords((BatteryRecord) another);
    }
}
