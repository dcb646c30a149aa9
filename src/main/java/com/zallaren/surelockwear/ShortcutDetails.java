/*
 * Stores launcher shortcuts as rows of a "shortcuts" SQLite table, with the launch Intent and icon
 * kept as marshalled Parcel blobs, and turns them back into objects and then into LaunchItem
 * entries for display. Reads go through loadShortcuts, which refills the shared
 * LicenseChecker.itemList cache, or through the id constructor, which reads one row. Writes go
 * through writeToDatabase, which assigns a shortcut id from the SettingsStore counter when none is
 * set and inserts or updates by database id. Static helpers delete or detach rows by package or
 * parent, and icons resolve lazily from an icon file, a Bitmap or a ShortcutIconResource. Most
 * methods open the database through SureLockService's helper and close it themselves, so a caller
 * that reuses a handle after one of them may find it closed.
 */
package com.zallaren.surelockwear;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * One shortcut row in memory; the fields mirror the table columns, and -1 in the id and position
 * fields means the value has not been assigned yet.
 */
public class ShortcutDetails {

    /**
     * Stored as 1 or 0 in the isbysl column; only the value 1 reads back as true.
     */
    public boolean isBySl = false;
    public boolean runAtStartup = false;
    public boolean sendBroadcast = false;
    /**
     * Stays -1 until writeToDatabase takes the next value from the SettingsStore counter;
     * deleteByParentId matches widgets against this number written as text.
     */
    private int shortcutId = -1;
    /**
     * Cache for getDrawable2; setIconPath clears it when the path changes so the next call reloads
     * the icon.
     */
    private Drawable iconDrawable;
    /**
     * Row _id in the shortcuts table; -1 makes writeToDatabase insert a new row instead of
     * updating.
     */
    private int dbId = -1;
    public int landPos = -1;
    public int portraitPos = -1;
    private Intent intent;
    private String iconPath;
    private String name;
    /**
     * Either a Bitmap or a ShortcutIconResource, the only two kinds extractIcon and unmarshalIcon
     * produce.
     */
    private Parcelable icon;
    public boolean visible;
    public boolean restart;
    /**
     * -1 means the shortcut is not inside a parent; detachFromParent resets matching rows to this
     * value.
     */
    public int parentId = -1;
    public String shortcutPassword;
    public boolean hideIcon;

    /**
     * Creates an instance of ShortcutDetails from the given intent data.
     * 
     * @param intent the intent instance specifying the app or item to be
     * launched.
     * @param icon either a {@link android.graphics.Bitmap} object or a
     * {@link android.content.Intent.ShortcutIconResource} object containing the
     * app's icon
     * @param name the name of the app or item
     * @param visible whether the item should be visible in launcher
     */
    public ShortcutDetails(Intent intent, Parcelable icon, String name, boolean visible, boolean restart, String shortcutPassword,
            boolean runAtStartup, boolean sendBroadcast, int shortcutId, boolean hideIcon) {
        // No database id is set here, so dbId stays -1 until the caller calls setDbId, or the
        // first save inserts a row.
        this.intent = intent;
        this.icon = icon;
        this.name = name;
        this.visible = visible;
        this.restart = restart;
        // Starts empty rather than null, so getDrawable2 first tries an empty path before it falls
        // back to the stored icon.
        this.iconPath = "";
        this.parentId = -1;
        this.shortcutPassword = shortcutPassword;
        this.runAtStartup = runAtStartup;
        this.hideIcon = hideIcon;
        this.sendBroadcast = sendBroadcast;
        this.shortcutId = shortcutId;
        FileLogger.logMessage("Created new ShortcutDetails object");
    }

    /**
     * Construct ShortcutDetails object for shortcut
     * 
     * @param dbID Shortcut database id.
     */
    public ShortcutDetails(int dbID) {
        this.dbId = dbID;
        // With -1 no query runs and every field keeps its default, giving an empty object with no
        // intent or name.
        if(this.dbId != -1) {
            Cursor cur = null;
            try {
                SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
                if (db != null) {
                    cur = db.query("shortcuts", new String[] { "_id", "name", "intent", "icon", "show", "landpos", "portraitpos",
                                    "iconpath", "parentid", "isbysl", "restart", "shortcutpassword", "runatstartup", "sendbroadcast", "shortcutid", "hideIcon" },
                            "_id=?", new String[] { String.valueOf(this.dbId) }, null, null, "_id");
                    // _id is unique, so at most one row matches; when none does, the fields keep
                    // their defaults and the intent stays null.
                    if (cur.moveToNext()) {
                        byte[] icon = cur.getBlob(3);
                        this.intent = parseIntent(cur.getBlob(2));
                        if (this.intent != null && !CommonUtils.isEmpty(this.intent.getDataString()) && CommonUtils.isEmpty(this.intent.getType())) {
                            if (Intent.ACTION_VIEW.equals(this.intent.getAction())) {
                                // setDataAndType keeps the data URI; Intent.setType on its own
                                // would clear it.
                                this.intent.setDataAndType(this.intent.getData(), getMimeType(this.intent.getDataString()));
                            }
                        }

                        this.icon = unmarshalIcon(icon);

                        this.name = cur.getString(1);
                        this.visible = (cur.getInt(4) > 0);
                        this.landPos = cur.getInt(5);
                        this.portraitPos = cur.getInt(6);
                        this.iconPath = cur.getString(7);
                        this.parentId = cur.getInt(8);
                        this.isBySl = cur.getInt(9) == 1;
                        this.restart = (cur.getInt(10) == 1);
                        this.shortcutPassword = cur.getString(11);
                        this.runAtStartup = cur.getInt(12) == 1;
                        this.sendBroadcast = cur.getInt(13) != 0;
                        this.shortcutId = cur.getInt(14);
                        this.hideIcon = cur.getInt(15) > 0;

                    }
                    // This closes the helper's shared database, which is why callers that loop
                    // over rows while building objects with this constructor reopen their handle
                    // afterwards.
                    cur.close();
                    db.close();
                }
            }
            catch (Exception e) {
                FileLogger.logException(e);
            }
        }
        FileLogger.logMessage("Created new ShortcutDetails object");
    }

    /**
     * Reverses serializeIntent by reading one value back from the Parcel blob; a null blob, bad
     * bytes or a value that is not an Intent all give null.
     */
    private static Intent parseIntent(byte[] data) {
        Parcel parcel;
        Intent result = null;
        try {
            parcel = Parcel.obtain();
            // then read the data from the buffer
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before readValue.
            parcel.setDataPosition(0);
            Object value = parcel.readValue(Intent.class.getClassLoader());
            result = (Intent) value;
        } catch (Exception e) {
            FileLogger.logException(e);
            result = null;

        }
        return result;
    }

    /**
     * Resolves a ShortcutIconResource into a drawable from the owning app's resources; a missing
     * package or resource gives null.
     */
    private static Drawable loadIconResource(ShortcutIconResource iconResource) {
        if (iconResource != null) {
            try {
                Resources res = SettingsStore.packageManager.getResourcesForApplication(iconResource.packageName);
                if (res != null) {
                    // With null type and package arguments, getIdentifier needs resourceName in
                    // the full "package:type/name" form that ShortcutIconResource carries.
                    return res.getDrawable(res.getIdentifier(iconResource.resourceName, null, null));
                }
            }
            catch (Exception ex) {
            }
        }
        return null;

    }

    /**
     * Pulls a shortcut icon from a create-shortcut result bundle: a Bitmap under
     * EXTRA_SHORTCUT_ICON is preferred, a resource under EXTRA_SHORTCUT_ICON_RESOURCE is used only
     * when no bitmap extra is present, and any other type gives null.
     */
    public static Parcelable extractIcon(Bundle bundle) {
        if (bundle != null) {
            try {
                Object icon = bundle.get(Intent.EXTRA_SHORTCUT_ICON);
                if (icon == null)
                    icon = bundle.get(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (icon != null) {
                    if (icon instanceof Bitmap) {
                        return (Bitmap) icon;

                    } else if (icon instanceof ShortcutIconResource) {
                        return (ShortcutIconResource) icon;
                    }
                }
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }
        return null;
    }

    public synchronized static ArrayList<ShortcutDetails> loadShortcuts(boolean visibleOnly) {
        return loadShortcuts(visibleOnly, false);
    }

    /**
     * Reloads from the database when forced, when HomeScreen is busy, or when the cache is empty;
     * otherwise it returns the cached list as it stands, even if visibleOnly differs from the call
     * that filled it.
     */
    public synchronized static ArrayList<ShortcutDetails> loadShortcuts(boolean visibleOnly, boolean bForce) {
        if(bForce || HomeScreen.isBusy() || LicenseChecker.itemList.size() == 0) {
            // The cache list is cleared and refilled in place, so any caller holding the same list
            // sees the new contents.
            LicenseChecker.itemList.clear();
            Cursor cur = null;
            ArrayList<ShortcutDetails> detList = LicenseChecker.itemList;
            // Tracks one above the highest shortcutid read; starting at -1 means an empty table
            // leaves the SettingsStore counter untouched.
            int nextShortcutId = -1;

            try {
                SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
                if (db != null) {
                    ShortcutDetails details = null;
                    boolean multiMode = SettingsStore.settings.isNewMultiUserMode();

                    String where = null;
                    String[] whereArgs = null;
                    String[] projectionIn = null;

                    if (!visibleOnly) {
                        projectionIn = new String[] { "_id", "name", "intent", "icon", "show", "landpos",
                                "portraitpos", "iconpath", "parentid", "isbysl", "restart", "shortcutpassword",
                                "runatstartup", "sendbroadcast", "shortcutid", "hideIcon" };
                    }
                    else {
                        projectionIn = new String[] { "_id", "name", "intent", "icon", "show", "landpos",
                                "portraitpos", "iconpath", "parentid", "isbysl", "restart", "shortcutpassword",
                                "runatstartup", "sendbroadcast", "shortcutid", "hideIcon" };
                        where = "show=?";
                        // The show column holds 1 for visible rows, so only those rows are
                        // selected.
                        whereArgs = new String[] { "1" };
                    }


                    cur = db.query("shortcuts", projectionIn, where, whereArgs, null, null,
                            "_id");
                    // iterate over all the stored shortcuts
                    while (cur != null && cur.moveToNext()) {
                        byte[] icon = cur.getBlob(3);

                        Intent androidIntent = parseIntent(cur.getBlob(2));

                        Parcelable androidIcon = unmarshalIcon(icon);

                        // In new multi-user mode, runAtStartup is forced to false whatever the
                        // runatstartup column holds.
                        details = new ShortcutDetails(androidIntent, androidIcon, cur.getString(1),
                                cur.getInt(4) > 0, cur.getInt(10) > 0, cur.getString(11), (multiMode ? false : cur.getInt(12) > 0), cur.getInt(13) != 0, cur.getInt(14), cur.getInt(15) > 0);

                        if (details.intent != null && !CommonUtils.isEmpty(details.intent.getDataString()) && CommonUtils.isEmpty(details.intent.getType())) {
                            if (Intent.ACTION_VIEW.equals(details.intent.getAction())) {
                                details.intent.setDataAndType(details.intent.getData(), getMimeType(details.intent.getDataString()));
                            }
                        }

                        // The constructor leaves dbId at -1, so the row id must be set here or a
                        // later save would insert a duplicate row.
                        details.setDbId(cur.getInt(0));
                        details.landPos = cur.getInt(5);
                        details.portraitPos = cur.getInt(6);
                        details.iconPath = cur.getString(7);
                        details.parentId = cur.getInt(8);
                        details.isBySl = cur.getInt(9) == 1;
                        details.shortcutPassword = cur.getString(11);
                        details.sendBroadcast = cur.getInt(13) > 0;
                        details.shortcutId = cur.getInt(14);

                        // Example: ids 101, 105 and 103 read in that order give 102, then 106, and
                        // 106 stays because 103 is below it.
                        if (details.shortcutId >= nextShortcutId) {
                            nextShortcutId = details.shortcutId + 1;
                        }

                        detList.add(details);
                        // When verifyStoredKey returns true, reading stops once the list reaches
                        // getTrialAppLimit entries, so rows with higher _id values are left out.
                        if (LicenseChecker.verifyStoredKey() && detList.size() >= SureLockUtils.getTrialAppLimit()) {
                            break;
                        }
                    }

                    cur.close();
                    db.close();
                }
            }
            catch (Exception e) {
                FileLogger.logException(e);
            }

            // The id counter is only raised, to one above the highest id read, never lowered: a
            // visible-only or trial-capped read may not see every stored id.
            if (nextShortcutId > SettingsStore.getShortcutId()) {
                SettingsStore.setShortcutId(nextShortcutId);
            }
        }

        return LicenseChecker.itemList;
    }

    /**
     * Delete the shortcuts that belong to the specified package.
     * 
     * @param context Application context.
     * @param requiredPackageName Package whose shortcuts are to be deleted.
     */
    public static boolean removeByPackage(Context context, String requiredPackageName) {
        try {
            // Nothing is read or deleted unless the remove-shortcuts preference is on.
            if (UserPrefs.isRemoveShortcuts(context, "")) {
                ShortcutDetails details;
                ArrayList<String> al = new ArrayList<String>();
                SQLiteDatabase db = SureLockService.getDbHelper().getReadableDatabase();

                Cursor cur = db.query("shortcuts", new String[] { "_id", "name", "intent", "icon", "show", "landpos",
                        "portraitpos", "iconpath", "parentid", "isbysl", "restart", "shortcutpassword", "runatstartup",
                        "sendbroadcast", "shortcutid", "hideIcon" }, null, null, null, null, "_id");

                while (cur.moveToNext()) {
                    try {
                        // Each row is rebuilt through the id constructor, which reads and parses
                        // the row again and closes the shared database.
                        details = new ShortcutDetails(cur.getInt(0));
                        // Row ids are collected as strings so they can be passed as selection
                        // arguments for the delete.
                        if (matchesPackage(details, requiredPackageName)) {
                            al.add(Integer.toString(details.getDbId()));
                        }
                    }
                    catch (Exception e) {
                        FileLogger.logException(e);
                    }
                }

                if (al.size() > 0) {
                    // The per-row constructor may have closed this handle, so a writable one is
                    // fetched before deleting.
                    if (!db.isOpen())
                        db = SureLockService.getDbHelper().getWritableDatabase();
                    db.delete("shortcuts", "_id IN (" + new String(new char[al.size()]).replace("\0", "?,") + "?)",
                            al.toArray(new String[0]));
                }
                cur.close();

            }
            return false;
        }
        catch (Throwable th) {
            FileLogger.logException(th);
        }
        return false;
    }

    /**
     * Compares case-insensitively against getAppLabel first, which gives the component's package,
     * or for a component-less shortcut with an icon resource, the icon's package or app label;
     * only an empty result falls back to the component's package or Intent.getPackage.
     */
    private static boolean matchesPackage(ShortcutDetails details, String requiredPackageName) {
        try {
            if (details != null && details.getIntent() != null) {
                String packageName = details.getAppLabel();
                if (CommonUtils.isEmpty(packageName)) {
                    packageName = (details.getIntent().getComponent() != null
                            && details.getIntent().getComponent().getPackageName() != null) ? details.getIntent().getComponent()
                            .getPackageName() : details.getIntent().getPackage();
                }

                if (!CommonUtils.isEmpty(packageName)) {
                    return packageName.equalsIgnoreCase(requiredPackageName);
                }
            }
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
        }
        return false;
    }

    /**
     * Retrieve the database id of the shortcut with the shortcut id specified
     * 
     * @return the database id, or -1 if none was found
     */
    public static int getDbIdByShortcutId(int shortcutId) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) {
                cur = db.query("shortcuts", new String[] { "_id" }, "shortcutid=?", new String[] { String
                        .valueOf(shortcutId) }, null, null, null);

                if (cur != null) {
                    if (cur.moveToNext()) {
                        return cur.getInt(0);
                    }
                }

            }
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
        }
        finally {
            if (cur != null) {
                cur.close();
            }
        }
        return -1;

    }

    /**
     * Reverses serializeIcon: it first reads the value as a Bitmap, and if that read or cast
     * throws, it rewinds and reads it again as a ShortcutIconResource.
     */
    private static Parcelable unmarshalIcon(byte[] icon) {
        Parcel parcel = Parcel.obtain();
        Parcelable androidIcon = null;
        // then read the data from the buffer
        try {
            parcel.unmarshall(icon, 0, icon.length);
            parcel.setDataPosition(0);
            Object value = parcel.readValue(Bitmap.class.getClassLoader());
            androidIcon = (Bitmap) value;
        } catch (Exception ex) {
            try {
                // The failed first read moved the position, so it is reset before the second
                // attempt reads from the start.
                parcel.setDataPosition(0);
                Object value = parcel.readValue(android.content.Intent.ShortcutIconResource.class.getClassLoader());
                androidIcon = (Intent.ShortcutIconResource) value;
            } catch (Exception ex1) {
                FileLogger.logException(ex1);
                androidIcon = null;
            }
        }
        return androidIcon;
    }

    /**
     * Same as createItems(visibleOnly, true), so each item gets its real icon.
     */
    public static LinkedHashSet<LaunchItem> createItems(boolean visibleOnly) {
        return createItems(visibleOnly, true);
    }

    /**
     * Wraps each loaded shortcut in a LaunchItem keyed as "Shortcut" plus its database id, in the
     * _id order loadShortcuts returns; requiresIcon false uses the generic unknownshortcut
     * drawable and skips icon loading.
     */
    public static LinkedHashSet<LaunchItem> createItems(boolean visibleOnly, boolean requiresIcon) {
        FileLogger.logEntry();
        LinkedHashSet<LaunchItem> list = new LinkedHashSet<LaunchItem>();
        LaunchItem entry = null;

        // iterate over the launchers database
        for (ShortcutDetails details : ShortcutDetails.loadShortcuts(visibleOnly)) {

            Intent localIntent = details.intent;

            // Restart flags apply only on API levels above 11, and only to shortcuts whose restart
            // flag is set.
            if (details.restart && Build.VERSION.SDK_INT > 11)
            {
                // addFlags changes details.intent itself and returns it, so localIntent and the
                // shortcut's own intent are the same object carrying these flags.
                localIntent = details.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                localIntent = details.intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                localIntent = details.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                localIntent = details.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent = details.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else
            {
                localIntent = details.intent;
            }

            // The launch key is built from dbId, so shortcuts with different rows get different
            // keys.
            entry = new LaunchItem(localIntent, details.getDisplayName(), requiresIcon ? details
                    .getDrawable2() : SettingsStore.settings.appContext.getResources().getDrawable(R.drawable.unknownshortcut), "Shortcut" + String.valueOf(details.dbId),
                    details.getAppLabel(), details.shortcutPassword, details.runAtStartup, details.sendBroadcast);
            entry.landscapePosition = details.landPos;
            entry.portraitPosition = details.portraitPos;
            entry.shortcutId = details.shortcutId;
            // The parent id travels in the item's index field, and the icon path is handed to
            // setTitle.
            entry.index = details.parentId;
            entry.setTitle(details.iconPath);
            entry.hidden = details.hideIcon;
            list.add(entry);


        }
        FileLogger.logExit();

        return list;
    }

    /**
     * The caller owns the handle: it must be open, and it is left open afterwards.
     */
    public static void deleteAll(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.delete("shortcuts", null, null);
            }
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    /**
     * Returns the MIME type for the URL's file extension, or null when the extension is missing or
     * unknown; the empty string comes only from an exception.
     */
    public static String getMimeType(String url) {
        String type;
        try {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            type = mime.getMimeTypeFromExtension(extension);
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
            type = "";
        }
        return type;
    }

    /**
     * Delete shortcut from parent directory.
     * 
     * @param parentId Parent Id of the shortcut that needs to be deleted.
     */
    public static boolean deleteByParentId(int parentId) {
        boolean deleted = false;
        try {
            SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) {
                Cursor cur = db.query("shortcuts", new String[] { "_id", "name", "intent", "icon", "show", "landpos",
                        "portraitpos", "iconpath", "parentid", "isbysl", "restart", "shortcutpassword", "runatstartup",
                        "sendbroadcast", "shortcutid", "hideIcon" }, "parentid=?", new String[] { String.valueOf(parentId) }, null,
                        null, "_id");
                ShortcutDetails shortcut = null;
                while (cur.moveToNext()) {
                    // The child's shortcut id is loaded through the id constructor, which also
                    // closes the shared database.
                    shortcut = new ShortcutDetails(cur.getInt(0));
                    for (WidgetInfo app : WidgetInfo.getAllWidgets()) {
                        if (app.packageName.equals(Integer.toString(shortcut.getShortcutId()))) {
                            app.delete();
                            break;
                        }
                    }
                }
                cur.close();
                // The per-row constructor may have closed the handle, so it is reopened before the
                // delete.
                if (!db.isOpen())
                    db = SureLockService.getDbHelper().getWritableDatabase();
                // SQLite column names ignore case, so "parentID" matches the parentid column.
                if (db.delete("shortcuts", "parentID=?", new String[] { String.valueOf(parentId) }) > 0) {
                    deleted = true;
                }
                db.close();
            }
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
        }
        return deleted;
    }

    /**
     * Returns the number of rows, or -1 if the query fails; the cursor and the database are both
     * closed in the finally block.
     */
    public static int countShortcuts() {
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) {
                cur = db.rawQuery("SELECT COUNT(_id) FROM shortcuts", null);
                if (cur != null) {
                    if (cur.moveToNext()) {
                        return cur.getInt(0);
                    }
                }
            }
        }
        catch (Exception e) {
            FileLogger.logException(e);
        }
        finally {
            if (cur != null) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return -1;
    }

    /**
     * Method to detach shortcut from parent directory.
     * 
     * @param parentId Parent Id of the shortcut that needs to be detached.
     * @return true if any shortcut was detached
     */
    public static boolean detachFromParent(int parentId) 
    {
        boolean detached = false;
        try 
        {
            SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) 
            {
                ContentValues values = new ContentValues();
                // Detached shortcuts move to the top level with both positions reset to -1, i.e.
                // unplaced.
                values.put("parentid", -1);
                values.put("landpos", -1);
                values.put("portraitpos", -1);
                // Returns true when at least one row had the given parent id.
                if (db.update("shortcuts", values, "parentID=?", new String[] { String.valueOf(parentId) }) > 0) 
                {
                    detached = true;
                }
                db.close();
            }
        } 
        catch (Exception e) 
        {
            FileLogger.logException(e);
        }
        return detached;
    }

    /**
     * Retrieves the max shortcutid.
     * 
     * @return maximum shortcutid.
     */
    public synchronized static int getMaxShortcutId() {
        // Acts as a floor: a stored maximum of 57 still returns 100, while 250 returns 250.
        int shortcutid = 100;
        try {
            Cursor cur = null;
            SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) {
                cur = db.query("shortcuts", new String[] { "MAX(shortcutid)" }, null, null, null, null, null);
                if (cur != null) {
                    if (cur.moveToNext()) {
                        if (cur.getInt(0) > shortcutid) {
                            shortcutid = cur.getInt(0);
                        }
                    }
                }

                cur.close();
                db.close();
            }
        }
        catch (Exception e) {
            FileLogger.logException(e);
        }

        return shortcutid;
    }

    /**
     * The Intent is written with writeValue so parseIntent can read it back with readValue.
     */
    private byte[] serializeIntent() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(intent);
        return parcel.marshall();
    }

    private byte[] serializeIcon() {
        byte[] result = null;
        try {
            Parcel parcel = Parcel.obtain();
            Parcelable icon = getIcon();
            // With no icon, nothing is marshalled and the icon column is written as null.
            if (icon != null) {
                parcel.writeValue(icon);
                result = parcel.marshall();
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
        return result;

    }

    public int getDbId() {
        return this.dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Method to write the details of the shortcut to the database
     * 
     * @param db A reference to the database.
     */
    public boolean writeToDatabase(SQLiteDatabase db) {
        long progress = -1;
        try {
            if (db != null && db.isOpen()) {
                byte[] icon = serializeIcon();
                byte[] intent = serializeIntent();

                ContentValues values = new ContentValues();
                values.put("name", getDisplayName());
                values.put("icon", icon);
                values.put("intent", intent);
                values.put("show", this.visible);
                values.put("landpos", this.landPos);
                values.put("portraitpos", this.portraitPos);
                values.put("iconpath", this.getIconPath());
                values.put("parentid", this.parentId);
                values.put("isbysl", this.isBySl ? 1 : 0);
                values.put("restart", this.restart ? 1 : 0);
                values.put("shortcutpassword", this.shortcutPassword);
                values.put("runatstartup", this.runAtStartup ? 1 : 0);
                values.put("sendbroadcast", this.sendBroadcast);
                values.put("hideIcon", this.hideIcon ? 1 : 0);

                // An unassigned id takes the current counter value and advances it, e.g. a counter
                // of 120 gives this shortcut 120 and leaves 121 for the next one.
                if (this.shortcutId == -1) {
                    this.shortcutId = SettingsStore.getShortcutId();
                    SettingsStore.setShortcutId(SettingsStore.getShortcutId() + 1);
                }
                values.put("shortcutid", this.shortcutId);

                // insert returns the new row id or -1, and update returns the number of rows
                // changed; the method reports success whenever this value is not -1.
                if (this.dbId == -1) {
                    progress = db.insert("shortcuts", null, values);
                }
                else {
                    progress = (long) db.update("shortcuts", values, "_id=?", new String[] { String
                            .valueOf(this.dbId) });
                }
                FileLogger.logMessage("db update returned " + String.valueOf(progress));
            }
        }
        catch (Exception e) {
            FileLogger.logException(e);
        }
        return progress != -1;
    }

    public int getShortcutId() {
        return this.shortcutId;
    }

    /**
     * Set the path of the icon file.
     * 
     * @param iconPath Path to the icon file.
     */
    public void setIconPath(String iconPath) {
        // An unchanged path, including null versus empty, keeps the cached drawable; any other
        // change drops it so getDrawable2 reloads it.
        if (!SureLockUtils.equalsOrBothEmpty(this.iconPath, iconPath)) {
            if (this.iconDrawable != null) {
                this.iconDrawable = null;
            }
            this.iconPath = iconPath;
        }
    }

    public void delete() {
        try {
            SQLiteDatabase db = SureLockService.getDbHelper().getWritableDatabase();
            if (db != null) {
                // Deletes by dbId only; the in-memory fields are left as they are.
                db.delete("shortcuts", "_id=?", new String[] { String.valueOf(this.dbId) });
                db.close();
            }
        }
        catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    public void setShortcutId(int shortcutId) {
        this.shortcutId = shortcutId;
    }

    /**
     * Opens the shared database, writes this shortcut and closes the handle even if the write
     * throws.
     */
    public boolean save() {
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = SureLockService.getDbHelper().getWritableDatabase();
            success = writeToDatabase(db);
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
            success = false;
        }
        finally {
            if (db != null)
                db.close();
        }
        return success;
    }

    /**
     * Returns the component's package name when the intent names one; otherwise, for a
     * ShortcutIconResource icon, the owning package's application label, or the bare package name
     * if that package is not installed; never null, "" when neither source applies.
     */
    public String getAppLabel() {
        String packageName = null;
        try {
            if (intent != null) {
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    packageName = componentName.getPackageName();
                }
            }

            if (CommonUtils.isEmpty(packageName) && this.icon != null)
            {
                if (this.icon instanceof ShortcutIconResource)
                {
                    ShortcutIconResource newIcon = (ShortcutIconResource) this.icon;
                    packageName = newIcon.packageName;

                    PackageInfo pkgInfo = null;
                    try {
                        pkgInfo = SettingsStore.packageManager.getPackageInfo(newIcon.packageName,
                                PackageManager.GET_ACTIVITIES);
                    }
                    catch (NameNotFoundException ex) {
                    }
                    if (pkgInfo != null) {
                        packageName = SettingsStore.packageManager.getApplicationLabel(pkgInfo.applicationInfo)
                                .toString();
                    }
                }
            }
        }
        catch (Exception ex) {
            FileLogger.logException(ex);
        }

        if (packageName == null)
            packageName = "";

        return packageName;
    }

    /**
     * A blank name falls back to the intent's EXTRA_SHORTCUT_NAME extra and then to getAppLabel,
     * so the result can be a package name.
     */
    public String getDisplayName() {
        if (CommonUtils.isBlank(this.name)) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String name = extras.getString(Intent.EXTRA_SHORTCUT_NAME);
                    if (name != null) {
                        return name;
                    }
                }
            }
            return getAppLabel();
        }
        else {
            return this.name;
        }
    }

    public Parcelable getIcon() {
        return this.icon;
    }

    /**
     * Decodes the icon file at the square launcher icon size from SureLockUtils.
     */
    public Parcelable loadIconFromPath() {
        int iconSize = SureLockUtils.getIconSize();
        return CommonUtils.loadCachedBitmap(this.iconPath, iconSize, iconSize, SettingsStore.settings.appContext, null);
    }

    /**
     * Icon precedence is the file at iconPath, then the stored Bitmap or ShortcutIconResource; a
     * resolved drawable is cached in iconDrawable for later calls.
     */
    public Drawable getDrawable2() {
        try {
            if (this.iconDrawable == null) {
                Parcelable icon = loadIconFromPath();
                if (icon == null) {
                    icon = getIcon();
                }

                if (icon != null) {
                    if (icon instanceof ShortcutIconResource) {
                        ShortcutIconResource existingIconResource = (ShortcutIconResource) icon;
                        this.iconDrawable = loadIconResource(existingIconResource);

                    }
                    else if (icon instanceof Bitmap) {
                        this.iconDrawable = new BitmapDrawable(SettingsStore.settings.appContext.getResources(),
                                (Bitmap) icon);
                    }
                }

                if (this.iconDrawable != null) {
                    return this.iconDrawable;
                }
            }
        } catch (Throwable th) {
            FileLogger.logException(th);
        }

        // The unknownshortcut fallback is not cached, so the next call tries to load the real icon
        // again.
        if (this.iconDrawable == null) {
            return SettingsStore.settings.appContext.getResources().getDrawable(
                    R.drawable.unknownshortcut);
        } else {
            return this.iconDrawable;
        }
    }
    public String getIconPath() {
        // Null is returned as "", so writeToDatabase never stores a null icon path.
        return this.iconPath == null ? "" : this.iconPath;
    }

    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public String toString() {
        // Shows the display name, so a blank name appears as the shortcut extra or the app label.
        return this.getDisplayName();
    }

    /** Names other callers use for the members above. */
    public static LinkedHashSet<LaunchItem> getShortcutItems(boolean visibleOnly) { return createItems(visibleOnly); }
    public static int findRowId(int shortcutId) { return getDbIdByShortcutId(shortcutId); }
    public static Parcelable getExtraIcon(Bundle bundle) { return extractIcon(bundle); }
    public static boolean deleteByParent(int parentId) { return deleteByParentId(parentId); }
    public static boolean clearParent(int parentId) { return detachFromParent(parentId); }
    public static boolean removeForPackage(Context context, String packageName) { return removeByPackage(context, packageName); }
    public boolean saveToDatabase() { return save(); }
    public void setLabel(String label) { setName(label); }
    public String getName() { return getDisplayName(); }
    public Drawable getDrawable() { return getDrawable2(); }
}
