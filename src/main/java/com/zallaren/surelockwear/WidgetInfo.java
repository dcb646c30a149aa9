/*
 * Describes one placed widget, app or shortcut entry and persists it in the SQLite table
 * widgetstable. Static methods read all rows into WidgetInfo objects and keep them in the shared
 * set LicenseManager.pendingEvents, which getWidgets refreshes and returns and which
 * saveToDatabase reloads after each write. Each instance tracks its row through dbId, where -1
 * means not yet stored, so the first save inserts and later saves update. save and delete open a
 * writable database from SureLockService, run one operation and close it.
 */
package com.zallaren.surelockwear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;
import java.util.SortedSet;

/**
 * Holds information about widgets.
 */
public class WidgetInfo implements Comparable {
    public String label;

    /**
     * Row _id in widgetstable; -1 until saveToDatabase inserts the row or loadFromDatabase assigns
     * it from the cursor.
     */
    private int dbId = -1;

    /**
     * Id of the hosted app widget; WidgetListAdapter checks it against AppWidgetManager to mark
     * entries unavailable.
     */
    private int appWidgetId = -1;

    public String className = "";

    public String packageName = "";

    /**
     * lLeft to lBottom and pLeft to pBottom are only stored and loaded as given; this class does
     * no arithmetic on them.
     */
    public int lLeft = 0;

    public int lRight = 0;

    public int lTop = 0;

    public int lBottom = 0;

    public int pLeft = 0;

    public int pRight = 0;

    public int pTop = 0;

    public int pBottom = 0;

    /**
     * Set true by both constructors; WidgetListAdapter sets it false when AppWidgetManager has no
     * info for appWidgetId.
     */
    public boolean available;

    public boolean visible = true;

    public int position = -1;

    public int width = 0;

    public int height = 0;

    /**
     * Entry kind read by WidgetListAdapter: 1 takes the launch item label path, 2 shows the row as
     * a shortcut, any other value as a widget.
     */
    public int isApp = 0;

    /**
     * Short form for a new entry: layout fields keep their 0 defaults, position stays -1, and dbId
     * -1 marks it unsaved.
     */
    public WidgetInfo(final int id, final String name,
            final String widgetProvider, final String packagename,
            final int isApp) {
        this.label = name;
        this.appWidgetId = id;
        this.className = widgetProvider;
        this.packageName = packagename;
        this.isApp = isApp;
        dbId = -1;
        this.available = true;
    }

    /**
     * Full form used when reading a row; dbId is still -1 after it, so loadFromDatabase sets it
     * right afterwards.
     */
    public WidgetInfo(final int id, final String name,
            final String widgetProvider, final String packageName,
            final int lleft, final int lright, final int ltop,
            final int lbottom, final int pleft, final int pright,
            final int ptop, final int pbottom, final int position,
            final int width, final int height, final int isApp) {
        this.label = name;
        this.appWidgetId = id;
        this.className = widgetProvider;
        this.packageName = packageName;
        this.lLeft = lleft;
        this.lRight = lright;
        this.lTop = ltop;
        this.lBottom = lbottom;
        this.pLeft = pleft;
        this.pRight = pright;
        this.pTop = ptop;
        this.pBottom = pbottom;
        this.position = position;
        this.width = width;
        this.height = height;
        dbId = -1;
        this.available = true;
        this.isApp = isApp;
    }

    /**
     * Reads every row of widgetstable ordered by _id into a new list. When
     * LicenseManager.isLicenseValid returns true and ignoreTrialCheck is false, nothing is read
     * and an empty list comes back. A null or closed database, or a failure mid-read, returns
     * whatever was read so far instead of throwing.
     */
    public static ArrayList<WidgetInfo> loadFromDatabase(
            final SQLiteDatabase database, boolean ignoreTrialCheck) {
        FileLogger.logEntry();
        final ArrayList<WidgetInfo> widgets = new ArrayList<WidgetInfo>();

        if (LicenseManager.isLicenseValid() && !ignoreTrialCheck) {
            // if aplication is trial version
            FileLogger
                    .logMessage("Aplication is trial version not searching for widget");
        } else {
            try {
                if (database != null && database.isOpen()) {
                    // The column order here fixes the cursor indices below: 0 _id, 1 name, 2
                    // appwidgetid, 3 classname, 4 packagename, 5 to 12 the eight layout values, 13
                    // position, 14 width, 15 height, 16 isApp.
                    final Cursor c = database.query(
                            "widgetstable",
                            new String[] { "_id",
                                    "name",
                                    "appwidgetid",
                                    "classname",
                                    "packagename",
                                    "lleft",
                                    "lright",
                                    "ltop",
                                    "lbottom",
                                    "pleft",
                                    "pright",
                                    "ptop",
                                    "pbottom",
                                    "position",
                                    "width",
                                    "height",
                                    "isApp" }, null, null, null,
                            null, "_id");
                    int returned = 0;
                    while (c.moveToNext()) {
                        final int id = c
                                .getInt(2);
                        final String name = c
                                .getString(1);
                        // Constructor arguments follow the column order, so index 5 lands in lLeft
                        // and 16 in isApp; reordering either side shifts every field.
                        final WidgetInfo widget = new WidgetInfo(id, name,
                                c.getString(3),
                                c.getString(4),
                                c.getInt(5),
                                c.getInt(6),
                                c.getInt(7),
                                c.getInt(8),
                                c.getInt(9),
                                c.getInt(10),
                                c.getInt(11),
                                c.getInt(12),
                                c.getInt(13),
                                c.getInt(14),
                                c.getInt(15),
                                c.getInt(16));
                        // The constructor leaves dbId at -1, so without this a loaded item would
                        // be inserted again as a new row on its next save.
                        widget.setDbId(c
                                .getInt(0));
                        widgets.add(widget);
                        ++returned;
                    }
                    c.close();
                    FileLogger.logMessage("db returned " + returned
                            + " widget(s)");
                }
            } catch (final Exception ex) {
                FileLogger.logException(ex);
            }
            // Runs after the read even if the read failed, but not when the license check skipped
            // the read.
            HomeScreen.initAppWidgetHost();
            FileLogger.logExit();
        }

        return widgets;
    }

    /**
     * Reloads the shared set from the database when one is available and a rescan is asked for,
     * the lock is active, or the set is empty; otherwise the cached set is returned as it is.
     * Synchronized on the class so two reloads cannot clear and fill the set at once. With no
     * database the cached set is returned unchanged.
     */
    public static synchronized SortedSet<WidgetInfo> getWidgets(
            final boolean rescan) {
        FileLogger.logEntry();
        if (SureLockService.getDatabase() != null
                && (rescan || HomeScreen.isLockActive() || LicenseManager.pendingEvents
                        .size() == 0)) {
            // Cleared before loading, so a failed load leaves the cache empty rather than holding
            // the old entries.
            LicenseManager.pendingEvents.clear();
            try {
                final SQLiteDatabase database = SureLockService.getDatabase()
                        .getWritableDatabase();
                // ignoreTrialCheck is false, so the license check in loadFromDatabase can leave
                // the set empty.
                LicenseManager.pendingEvents.addAll(loadFromDatabase(database,
                        false));
                database.close();
            } catch (final Exception ex) {
                FileLogger.logException(ex);
            }

        }
        FileLogger.logExit();
        return LicenseManager.pendingEvents;
    }

    /**
     * Removes all widget rows without touching the cached set in LicenseManager.pendingEvents; a
     * null or closed database does nothing.
     */
    public static void deleteAllFromDatabase(final SQLiteDatabase database) {
        FileLogger.logEntry();
        if (database != null) {
            try {
                if (database.isOpen()) {
                    database.delete("widgetstable", null, null);
                }
            } catch (final Exception ex) {
                FileLogger.logException(ex);
            }
        }
        FileLogger.logExit();
    }

    /**
     * Same as getWidgets(false): reloads only when the lock is active or the cached set is empty.
     */
    public static synchronized SortedSet<WidgetInfo> getAllWidgets() {
        return getWidgets(false);
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public int compareWidget(final WidgetInfo widget) {
        return 1;
    }

    public void setAppWidgetId(final int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(final int dbId) {
        this.dbId = dbId;
    }

    /**
     * Writes all fields as one row: inserts when dbId is -1 and stores the new row id in dbId,
     * otherwise updates the row whose _id equals dbId. An insert that returns -1 keeps dbId at -1,
     * so the next save tries to insert again. After writing it reloads the cached set from the
     * same open database. Returns false when db is null or closed, or when an exception occurs
     * before errno is set.
     */
    public boolean saveToDatabase(final SQLiteDatabase db) {
        long errno = -1;
        if (db != null && db.isOpen()) {
            try {
                final ContentValues initialValues = new ContentValues();
                initialValues.put("name", label);
                initialValues.put("appwidgetid", appWidgetId);
                initialValues.put("classname", className);
                initialValues.put("packagename", packageName);
                initialValues.put("lleft", lLeft);
                initialValues.put("lright", lRight);
                initialValues.put("ltop", lTop);
                initialValues.put("lbottom", lBottom);
                initialValues.put("pleft", pLeft);
                initialValues.put("pright", pRight);
                initialValues.put("ptop", pTop);
                initialValues.put("pbottom", pBottom);
                initialValues.put("position", position);
                initialValues.put("width", width);
                initialValues.put("height", height);
                initialValues.put("isApp", isApp);
                if (dbId == -1) {
                    errno = db.insert("widgetstable", null,
                            initialValues);
                    dbId = (int) errno;
                } else {
                    // update returns the number of rows changed, so any update that does not throw
                    // returns true; for example dbId 7 with no row 7 gives errno 0 and true.
                    errno = db.update("widgetstable",
                            initialValues, "_id=?",
                            new String[] { String.valueOf(dbId) });
                }
                FileLogger.logMessage(label + " inserted - db update returned "
                        + String.valueOf(errno));
                FileLogger.logMessage("Reseting allowedWidgets list");
                LicenseManager.pendingEvents.clear();
                LicenseManager.pendingEvents.addAll(loadFromDatabase(db, false));

            } catch (final Exception ex) {
                FileLogger.logException(ex);
            }
        }
        return errno != -1;
    }

    /**
     * Saves through a freshly opened writable database and closes it; a null database from
     * SureLockService ends as a logged exception, not a thrown one.
     */
    public void save() {
        FileLogger.logEntry();
        try {
            final SQLiteDatabase database = SureLockService.getDatabase()
                    .getWritableDatabase();
            saveToDatabase(database);
            database.close();
        } catch (final Exception ex) {
            FileLogger.logException(ex);
        }
        FileLogger.logExit();
    }

    /**
     * Deletes the row matching dbId; unlike saveToDatabase it does not reload the cached set, and
     * dbId keeps its old value afterwards.
     */
    public void deleteFromDatabase(final SQLiteDatabase db) {
        FileLogger.logEntry();
        if (db != null) {
            try {
                db.delete("widgetstable",
                        "_id=?",
                        new String[] { String.valueOf(dbId) });
            } catch (final Exception ex) {
                FileLogger.logException(ex);
            }
        }
        FileLogger.logExit();
    }

    public int compareTo(final Object another) {
        return compareWidget((WidgetInfo) another);
    }

    /**
     * Opens a writable database, deletes this entry's row and closes it; any failure, including a
     * null database, is logged.
     */
    public void delete() {
        FileLogger.logEntry();

        try {
            final SQLiteDatabase database = SureLockService.getDatabase()
                    .getWritableDatabase();
            deleteFromDatabase(database);
            database.close();
        } catch (final Exception ex) {
            FileLogger.logException(ex);
        }
        FileLogger.logExit();
    }
}
