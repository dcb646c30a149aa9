/*
 * Owns the "SureLockDB" SQLite schema at version 25 and provides helpers for explicit
 * transactions. Schema changes are small private steps, each running its own SQL and logging any
 * SQLException, so a failing statement does not stop the steps after it. onCreate runs every step
 * in the same order that onUpgrade uses, so a new install and an upgraded one end with the same
 * tables and columns. openTransaction and endTransaction are meant to be paired: the database
 * returned by the first must be passed to the second, which commits or rolls back and then closes
 * it.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zallaren.common.analytics.AnalyticsDatabase;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Takes the helper from SureLockService.getDatabase(), whose getWritableDatabase call may
     * itself run onCreate or onUpgrade first. The caller owns the returned open transaction and
     * must end it through endTransaction.
     */
    public final static SQLiteDatabase openTransaction() {
        final DatabaseHelper helper = SureLockService.getDatabase();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    public DatabaseHelper(Context context) {
        // Version 25 pairs with the last case, 24, in onUpgrade. A new schema step needs the
        // version raised to 26, a new case 25 and the same step appended to onCreate.
        super(context, "SureLockDB", null,
            25);
    }

    public final static void endTransaction(SQLiteDatabase db, boolean commit) {
        // A null or already closed database is ignored, so nothing is ended or closed twice.
        if (db != null && db.isOpen()) {
            // Without setTransactionSuccessful, endTransaction rolls back every change made since
            // openTransaction.
            if (commit) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
            // The handle is closed here, so callers must not use it afterwards.
            db.close();
        }
    }

    private final void createShortcutsTable(final SQLiteDatabase db) {
        try {
            // This is the base shortcuts table; later steps add the iconpath, parentid, isbysl,
            // restart, shortcutpassword, runatstartup, sendbroadcast, shortcutid and hideIcon
            // columns.
            db.execSQL("CREATE TABLE shortcuts (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, intent BLOB, icon BLOB, " +
                "show BOOLEAN, landpos INTEGER, portraitpos INTEGER); ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void createWidgetsTable(final SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE widgetstable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, intent BLOB); ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void recreateWidgetsTable(final SQLiteDatabase db) {
        try {
            // Dropping first lets the create below succeed whether or not the older layout exists,
            // but every stored widget row is lost.
            db.execSQL("DROP TABLE IF EXISTS widgetstable ; ");

            db.execSQL("CREATE TABLE widgetstable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, appwidgetid INTEGER, classname TEXT, packagename TEXT);");

        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addIconPathColumn(final SQLiteDatabase db) {
        try {
            // Running this when the column already exists raises an SQLException, which is only
            // logged.
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN iconpath TEXT; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void recreateWidgetsTableWithBounds(final SQLiteDatabase db) {
        try {
            // Replaces any earlier widgetstable with a layout that adds landscape and portrait
            // bounds, discarding existing rows; the position, width, height and isApp columns come
            // from later steps.
            db.execSQL("DROP TABLE IF EXISTS widgetstable ; ");

            db.execSQL("CREATE TABLE widgetstable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, appwidgetid INTEGER, classname TEXT, packagename TEXT, " +
                "lleft INTEGER, lright INTEGER, ltop INTEGER, lbottom INTEGER," +
                " pleft INTEGER, pright INTEGER, ptop INTEGER, pbottom INTEGER );");

        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }


    private final void addParentIdColumn(final SQLiteDatabase db) {
        try {
            // SQLite fills the new column with -1 for every existing shortcut row.
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN parentid INTEGER DEFAULT -1; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addIsBySlColumn(final SQLiteDatabase db) {
        try {
            // Existing shortcut rows get 0.
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN isbysl INTEGER DEFAULT 0; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void createNumbersTable(final SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE numberstable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, number TEXT, incoming INTEGER, outgoing INTEGER, blacklisted INTEGER);");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void createCommonTables(final SQLiteDatabase db) {
        try {
            // The analytics table layout is defined in AnalyticsDatabase, not here.
            AnalyticsDatabase.createTable(db);
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void upgradeCommonTables(final SQLiteDatabase db) {
        try {
            // Must run after createCommonTables, since it alters the table that step creates.
            AnalyticsDatabase.addShortcutNameColumn(db);
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addRestartColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN restart INTEGER DEFAULT 0; ");
        } catch (SQLException e) {
            FileLogger.logException((e));
        }
    }

    private final void createAdminUsersTable(final SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE adminuserstable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, desc TEXT, password TEXT );");
        } catch (SQLException sql) {
            FileLogger.logException(sql);
        }
    }

    private void createSharedTables(SQLiteDatabase db) {
        try {
            // The table layout comes from CloudAccessDb.
            CloudAccessDb.createTable(db);
        } catch (SQLException sql) {
            FileLogger.logException(sql);
        }
    }

    private void createBatteryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE batterytable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "batterylevel INTEGER, brightnesslevel INTEGER);");
        } catch (SQLException e) {
            try {
                FileLogger.logException(e);
            } catch (final SQLException sql) {
                FileLogger.logException(sql);
            }
        }
    }

    private final void addShortcutPasswordColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN shortcutpassword TEXT; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addPositionColumn(final SQLiteDatabase db) {
        try {
            // Needs the bounds layout of widgetstable to exist, so it and the width, height and
            // isApp steps come after recreateWidgetsTableWithBounds.
            db.execSQL("ALTER TABLE  widgetstable ADD COLUMN position INTEGER; ");
        } catch (final SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addWidthHeightColumns(final SQLiteDatabase db) {
        try {
            // Both columns share one try, so if adding width fails, height is not attempted.
            db.execSQL("ALTER TABLE  widgetstable ADD COLUMN width INTEGER; ");
            db.execSQL("ALTER TABLE  widgetstable ADD COLUMN height  INTEGER; ");
        } catch (final SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addRunAtStartupColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN runatstartup INTEGER DEFAULT 0; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void createDiagnosticLogTable(final SQLiteDatabase db) {
        try {
            // Here _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the ids
            // of deleted rows.
            db.execSQL("CREATE TABLE diagnosticlogtable (_id INTEGER PRIMARY KEY, " +
                         "date TEXT NOT NULL, " +
                         "package TEXT NOT NULL, " +
                         "window TEXT NOT NULL, " +
                         "blocked BOOLEAN NOT NULL); ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addIsAppColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  widgetstable ADD COLUMN isApp INTEGER DEFAULT 0; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    private final void addSendBroadcastColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN sendbroadcast BOOLEAN; ");
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }


    private final void addShortcutIdColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN shortcutid INTEGER  ; ");
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    private void addHideIconColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  shortcuts ADD COLUMN hideIcon INTEGER  ; ");
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    private void addIncomingSmsColumn(final SQLiteDatabase db) {
        try {
            // Must follow createNumbersTable, which creates numberstable.
            db.execSQL("ALTER TABLE  numberstable ADD COLUMN incomingSms INTEGER  ; ");
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    private void addOutgoingSmsColumn(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE  numberstable ADD COLUMN outgoingSms INTEGER  ; ");
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // On a new database, widgetstable is created, dropped and recreated twice, ending in the
        // bounds layout, just as an upgrade from version 1 would leave it.
        try {
            createShortcutsTable(db);
            createWidgetsTable(db);
            recreateWidgetsTable(db);
            addIconPathColumn(db);
            recreateWidgetsTableWithBounds(db);
            addParentIdColumn(db);
            addIsBySlColumn(db);
            createNumbersTable(db);
            createCommonTables(db);
            upgradeCommonTables(db);
            addRestartColumn(db);
            createAdminUsersTable(db);
            createSharedTables(db);
            createBatteryTable(db);
            addShortcutPasswordColumn(db);
            addPositionColumn(db);
            addWidthHeightColumns(db);
            addRunAtStartupColumn(db);
            createDiagnosticLogTable(db);
            addIsAppColumn(db);
            addSendBroadcastColumn(db);
            addShortcutIdColumn(db);
            addHideIconColumn(db);
            addIncomingSmsColumn(db);
            addOutgoingSmsColumn(db);
        } catch (SQLException e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        // This upgrade-only housekeeping deletes the driver safety backup through settingsProvider
        // before the migration steps run. Any Throwable, including one from a null
        // settingsProvider, is logged so the migration still runs.
        if (oldVersion != newVersion) {
            try {
                final String sharedPrefBackup = Environment.getDataDirectory().getPath() + "//data//" +
                                                    ImportExportSettings.settingsProvider.context.getPackageName() +
                                                    "//DRIVERSAFETYSETTINGSBACKUP";

                ImportExportSettings.settingsProvider.deleteDriverSafetyBackup();

            } catch (Throwable t) {
                FileLogger.logException(t);
            }
        }

        /*
         * Each case falls through, so all later migration steps run as well
         */
        switch (oldVersion) {
            // For example, oldVersion 22 runs addHideIconColumn, addIncomingSmsColumn and
            // addOutgoingSmsColumn, while oldVersion 25 or higher matches no case and changes
            // nothing.
            case 0: // fall through
                createShortcutsTable(db);
            case 1:
                createWidgetsTable(db);
            case 2:
                recreateWidgetsTable(db);
            case 3:
                addIconPathColumn(db);
            // Upgrades starting at version 4 or lower pass through here and drop any stored widget
            // rows.
            case 4:
                recreateWidgetsTableWithBounds(db);
            case 5:
                addParentIdColumn(db);
            case 6:
                addIsBySlColumn(db);
            case 7:
                createNumbersTable(db);
            case 8:
                createCommonTables(db);
            case 9:
                upgradeCommonTables(db);
            case 10:
                addRestartColumn(db);
            case 11:
                createAdminUsersTable(db);
            case 12:
                createSharedTables(db);
            case 13:
                createBatteryTable(db);
            case 14:
                addShortcutPasswordColumn(db);
            case 15:
                addPositionColumn(db);
            case 16:
                addWidthHeightColumns(db);
            case 17:
                addRunAtStartupColumn(db);
            case 18:
                createDiagnosticLogTable(db);
            case 19:
                addIsAppColumn(db);
            case 20:
                addSendBroadcastColumn(db);
            case 21:
                addShortcutIdColumn(db);
            case 22:
                addHideIconColumn(db);
            case 23:
                addIncomingSmsColumn(db);
            case 24:
                addOutgoingSmsColumn(db);
        }
    }
}
