/*
 * Holds one phone-number rule and stores it in the numberstable SQLite table. A rule is a name, a
 * number, call and SMS direction flags, and a blocked-or-allowed flag. save and delete open the
 * service's writable database and pass it to insertOrUpdate or deleteRow. After each write, those
 * methods reload every row through queryAll into LicenseManager.watchItems and call
 * LicenseManager.partitionWatchItems, so that shared list follows the table. rowId links an object
 * to its row: it is -1 until the first insert, then the generated _id, and loadAll and queryAll
 * read rows back in _id order.
 */
package com.zallaren.surelockwear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;

public class BlockedNumber implements Comparable {

    public String name = "";
    public String number = "";
    /**
     * -1 means no row exists yet; insertOrUpdate uses it to choose between an insert and an
     * update.
     */
    private int rowId = -1;
    public boolean incomingCall;
    public boolean outgoingCall;
    public boolean incomingSms;
    public boolean outgoingSms;
    public boolean blacklisted;

    /**
     * Creates an object bound to an existing row id with every flag false and name and number
     * empty; nothing is read from the database here.
     */
    public BlockedNumber(int rowId) {
        super();
        this.rowId = rowId;
        this.name = "";

        this.incomingCall = false;
        this.outgoingCall = false;
        this.incomingSms = false;
        this.outgoingSms = false;
        this.blacklisted = false;
    }

    /**
     * blacklisted comes before the four direction flags in the arguments, and rowId starts at -1
     * so the first insertOrUpdate inserts a new row.
     */
    public BlockedNumber(String name, String number, boolean blacklisted, boolean incomingCall,
            boolean outgoingCall, boolean incomingSms, boolean outgoingSms) {
        super();
        this.name = name;
        this.number = number;
        this.blacklisted = blacklisted;
        this.incomingCall = incomingCall;
        this.outgoingCall = outgoingCall;
        this.incomingSms = incomingSms;
        this.outgoingSms = outgoingSms;
        this.rowId = -1;
    }

    @Override
    public int compareTo(Object arg0) {
        return compare((BlockedNumber) arg0);
    }

    public int getRowId() {
        return rowId;
    }

    public int compare(BlockedNumber other) {
        return 1;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * Opens the database, writes, then closes it; an exception is only logged, so callers get no
     * signal of failure.
     */
    public void save() {
        FileLogger.logEntry();
        try {
            SQLiteDatabase db = SureLockService.getDatabase().getWritableDatabase();
            this.insertOrUpdate(db);
            db.close();
        } catch (Exception exc) {
            FileLogger.logException(exc);
        }
        FileLogger.logExit();
    }

    /**
     * Returns true when the insert or update call returned anything other than -1; a null or
     * closed db skips all work and returns false.
     */
    public boolean insertOrUpdate(SQLiteDatabase db) {
        long result = -1;
        if (db != null && db.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("name", this.name);
                values.put("number", this.number);
                values.put("incoming", this.incomingCall ? 1 : 0);
                values.put("outgoing", this.outgoingCall ? 1 : 0);
                values.put("blacklisted", this.blacklisted ? 1 : 0);
                values.put("incomingSms", this.incomingSms ? 1 : 0);
                values.put("outgoingSms", this.outgoingSms ? 1 : 0);

                // After a successful insert the generated id is kept, so a second call on the same
                // object updates that row instead of adding another. For example, a first save
                // returning id 5 makes the next save run an update with _id=5.
                if (rowId == -1) {
                    result = db.insert("numberstable", null, values);
                    if (result != -1) {
                        rowId = (int) result;
                    }
                } else {
                    result = db.update("numberstable", values,
                            "_id=?", new String[] { String.valueOf(rowId) });
                }

                FileLogger.logMessage(name + " inserted - db update returned " + String.valueOf(result));
                FileLogger.logMessage("Reseting Phone Numbers list");
                // Rebuilds the shared watch list from the table so in-memory filtering reflects
                // this write; clearing first keeps entries from being doubled.
                LicenseManager.watchItems.clear();
                LicenseManager.watchItems.addAll(BlockedNumber.queryAll(db));
                LicenseManager.partitionWatchItems();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }

        return result == -1 ? false : true;
    }

    public void delete() {
        FileLogger.logEntry();
        try {
            SQLiteDatabase db = SureLockService.getDatabase().getWritableDatabase();
            this.deleteRow(db);
            db.close();
        } catch (Exception exc) {
            FileLogger.logException(exc);
        }
        FileLogger.logExit();
    }

    /**
     * Deletes the row matching rowId, then rebuilds LicenseManager.watchItems the same way
     * insertOrUpdate does; rowId itself is left unchanged.
     */
    public void deleteRow(SQLiteDatabase db) {
        FileLogger.logEntry();
        if (db != null) {
            try {
                db.delete("numberstable", "_id=?",
                        new String[] { String.valueOf(rowId) });
                LicenseManager.watchItems.clear();
                LicenseManager.watchItems.addAll(BlockedNumber.queryAll(db));
                LicenseManager.partitionWatchItems();
            } catch (Exception exc) {
                FileLogger.logException(exc);
            }
        }
        FileLogger.logExit();
    }

    /**
     * Empties numberstable. Unlike deleteRow, it does not rebuild LicenseManager.watchItems, so
     * callers that need that list current must refresh it themselves.
     */
    public static void deleteAll(SQLiteDatabase db) {
        FileLogger.logEntry();

        if (db != null) {
            try {
                if (db.isOpen()) {
                    db.delete("numberstable", null, null);
                }
            } catch (Exception exc) {
                FileLogger.logException(exc);
            }
        }
        FileLogger.logExit();
    }

    //try to be thread-safe - not a guarantee, but try...
    public static synchronized ArrayList<BlockedNumber> loadAll() {
        FileLogger.logEntry();
        SQLiteDatabase db = null;
        // Starts empty, so a failure to open the database returns an empty list.
        ArrayList<BlockedNumber> list = new ArrayList<BlockedNumber>();
        try {
            db = SureLockService.getDatabase().getWritableDatabase();
            list = queryAll(db);
            db.close();
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        FileLogger.logExit();
        return list;
    }

    /**
     * Returns all the {@link BlockedNumber}s stored in the database.
     * 
     * @param db
     *        the database to load elements from
     * @return list of all {@link BlockedNumber}s
     */

    public static ArrayList<BlockedNumber> queryAll(SQLiteDatabase db) {
        FileLogger.logEntry();
        ArrayList<BlockedNumber> blackListItems = new ArrayList<BlockedNumber>();
        // When LicenseManager.isLicenseValid() returns true, no query runs and the returned list
        // is empty.
        if (LicenseManager.isLicenseValid()) {
            FileLogger.logMessage("Aplication is trial version not searching for numbers");
        } else {
            try {
                if (db != null && db.isOpen()) {
                    // Positions in this projection are what the getString and getInt indexes below
                    // refer to: 0 _id, 1 name, 2 number, 3 incoming, 4 outgoing, 5 blacklisted, 6
                    // incomingSms, 7 outgoingSms. Reordering either side breaks the mapping.
                    Cursor c = db.query("numberstable", new String[] {
                            "_id", "name",
                            "number", "incoming",
                            "outgoing", "blacklisted",
                            "incomingSms", "outgoingSms" },
                            null, null, null, null, "_id");
                    int i = 0;
                    while (c.moveToNext()) {
                        i++;
                        // Only a stored 1 counts as true. Column 5 (blacklisted) goes in the third
                        // argument because the constructor takes blacklisted before the direction
                        // flags.
                        BlockedNumber item = new BlockedNumber(c.getString(1), c.getString(2), c.getInt(5) == 1, c.getInt(3) == 1,
                                c.getInt(4) == 1, c.getInt(6) == 1, c.getInt(7) == 1);
                        // The constructor sets rowId to -1, so the real _id is applied afterwards
                        // to make later saves update this row.
                        item.setRowId(c.getInt(0));
                        blackListItems.add(item);
                    }
                    c.close();
                    FileLogger.logMessage("db returned " + String.valueOf(i) + " number(s)");
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            }

            FileLogger.logExit();
        }
        return blackListItems;
    }

    /**
     * Builds the text from the current flags without changing them.
     */
    public String describe() {
        // Blocked entries test incomingCall, then outgoingCall, then outgoingSms; incomingSms is
        // read only when both call flags are false. For example, blacklisted, incomingCall and
        // outgoingSms true with outgoingCall false gives "Blocked Incoming Call and Outgoing SMS".
        // Allowed entries look only at the two call flags, and with neither set the text is
        // "Invalid Entry".
        String result = "";
        if (this.blacklisted) {
            if (this.incomingCall) {
                if (this.outgoingCall) {
                    if (this.outgoingSms) {
                        result = "Blocked Incoming Call, Outgoing Call and Outgoing SMS";
                    } else {
                        result = "Blocked Incoming and Outgoing Call";
                    }
                } else {
                    if (this.outgoingSms) {
                        result = "Blocked Incoming Call and Outgoing SMS";
                    } else {
                        result = "Blocked Incoming Call";
                    }
                }
            } else {
                if (this.outgoingCall) {
                    if (this.outgoingSms) {
                        result = "Blocked Outgoing Call and Outgoing SMS";
                    } else {
                        result = "Blocked Outgoing Call";
                    }
                } else {
                    if (this.incomingSms) {
                        result = "Blocked Incoming SMS";
                    } else {
                        result = "Blocked Outgoing SMS";
                    }
                }
            }
        } else {
            if (this.incomingCall) {
                if (this.outgoingCall) {
                    result = "Allowed Incoming and Outgoing Call";
                } else {
                    result = "Allowed Incoming Call";
                }
            } else {
                if (this.outgoingCall) {
                    result = "Allowed Outgoing Call";
                } else {
                    result = "Invalid Entry";
                }
            }
        }
        return result;
    }
}
