/*
 * Represents one entry of the launcher grid: an installed or missing application, a folder whose
 * name starts with FOLDER$, a shortcut, or a position placeholder. The application and folder
 * constructors read per-profile settings from DeviceSettings under a storage key
 * (package::activity, optionally with #index) and build a launch Intent. saveAll and saveBasic
 * write changed values back through the matching setters. setPosition and resetPosition persist
 * landscape and portrait positions there or, for shortcuts, in a ShortcutDetails row. compareItems
 * puts folders first and then orders by label, and a static counter hands out folder ids above the
 * largest one parsed.
 */
package com.zallaren.surelockwear;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class LaunchItem implements Comparable {

    /**
     * Label chosen by the user; getDisplayName prefers it over label when it is non-empty, and
     * saveAll persists it through setTitleFor.
     */
    private String customLabel; // set by the user
    public final Drawable icon;

    /** The item type, as inferred from the constructor/initialization parameters. */
    public final ItemType itemType;

    /**
     * The package name, as given in the intent initializing this item
     * (could come from an {@link ApplicationInfo} or from a {@link ResolveInfo}).
     */
    public final String packageName;

    /**
     * The activity name, as given in the intent initializing this item
     * (could come from an {@link ApplicationInfo} or from a {@link ResolveInfo}).
     */
    public final String activityName;

    /**
     * Read and written through DeviceSettings getPath and setPath; getTitle and getRawTitle both
     * return it.
     */
    private String title;

    /**
     * The names of the activities of this item, without the package prefix.
     * <strong>This set contains {@link String}s. Please synchronize this set
     * explicitly when you iterate over it.</strong>
     */
    public final SortedSet<String> activityNames;

    /**
     * The intent to launch to start this activity.
     * Usually derived from packageName and activityName.
     */
    public Intent intent;

    /** Whether this item is currently installed on this device. */
    public final boolean installed;

    /** The label loaded for this item. */
    public final String label;

    /**
     * Loaded through getWallpaperPathFor, and in the application branch it is read under the bare
     * package name rather than the indexed key. Only setLabels changes it afterwards, and saveAll
     * never persists it.
     */
    private String parentId;
    /**
     * Stored through getLandscapeWallpaperPathFor and setLandscapeWallpaperPath.
     */
    private String folderName;

    /**
     * Stored through getPortraitWallpaperPathFor and setPortraitWallpaperPath.
     */
    private String extra;

    /**
     * Stored through getPasswordFor and setPasswordFor.
     */
    private String tag;
    public final boolean placeholder;
    /**
     * Numeric suffix of a FOLDER$ name, or -1 for any other item; compareItems uses it to put
     * folders first.
     */
    public final int folderId;
    /**
     * Holds the value read by getIdleTime and written by setIdleTime; saveAll receives it as the
     * idle time in minutes.
     */
    public int column = 0;
    public int landscapePosition = -1;
    public int portraitPosition = -1;
    public int shortcutId = -1;
    /**
     * -1 means no custom index; otherwise it becomes the #index suffix in keys and takes part in
     * equals and hashCode. Folders load it from getParentId.
     */
    public int index = -1;
    public boolean forceLaunch = false;
    public boolean hidden;
    /**
     * Stored through isStartup and setStartup; isShowCount reports false while intent is null.
     */
    private boolean showCount;
    /**
     * When true at load time on SDK above 11, the intent is built with makeRestartActivityTask.
     */
    private boolean restartTask;
    private boolean hideFromDock;
    public boolean pending = false;

    /**
     * Largest folder id seen by parseFolderId across all instances; nextFolderId increments it.
     */
    private static int maxFolderId = -1;
    public boolean relaunch = false;

    /**
     * Constructs a {@link LaunchItem} representing a shortcut.
     */

    public LaunchItem(Intent initialIntent, String aLabel, Drawable iconDrawable, String initialActivityName, String initialPackage, String aTag, boolean showCount, boolean forceLaunch) {
        // Shortcut items leave customLabel, title, parentId, folderName and extra null.
        this.placeholder = false;
        this.folderId = -1;
        this.packageName = initialPackage;
        this.activityName = initialActivityName;
        this.intent = initialIntent;
        this.label = aLabel;
        this.icon = iconDrawable;
        this.activityNames = Collections.synchronizedSortedSet(new TreeSet<String>());
        this.hidden = false;
        this.showCount = showCount;
        this.restartTask = false;
        this.hideFromDock = false;
        this.index = -1;

        this.tag = aTag;
        this.itemType = ItemType.SHORTCUT;
        this.forceLaunch = forceLaunch;
        // installed stays true when the item is forced, has no intent, or at least one activity
        // answers the intent with MATCH_DEFAULT_ONLY; it also stays true if the query throws.
        boolean tempInstalled = true;
        try {
            if (this.forceLaunch || this.intent == null || SureLockSettings.appConfig.context.getPackageManager().queryIntentActivities(this.intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                tempInstalled = true;

            } else {
                tempInstalled = false;
            }
        } catch (Throwable e1) {
            FileLogger.logException(e1);
        }

        this.installed = tempInstalled;
    }

    /**
     * Constructs a {@link LaunchItem} representing an application from
     * its package and activity names.
     * 
     * @param packageName
     *        the full package name
     * @param activityName
     *        the full name of the activity to launch
     * @param profileId
     *        the profile whose settings are loaded
     */
    public LaunchItem(String packageName, String activityName, String profileId) {
        // Delegates with customIndex -1, so the key never gets a #index suffix.
        this(packageName, activityName, -1, profileId);
    }

    /**
     * Names starting with FOLDER$ build a folder and anything else builds an application; the
     * final fields are assigned once in each branch.
     */
    public LaunchItem(String packageName, String activityName, int customIndex, String profileid) {
        super();
        // The prefix test runs on the untrimmed name. The trimmed name then serves as package
        // name, activity name and the settings key for every folder setting.
        if (packageName.startsWith("FOLDER$")) {
            this.placeholder = false;
            this.itemType = ItemType.FOLDER;
            this.activityName = this.packageName = packageName.trim();
            this.intent = null;
            this.landscapePosition = DeviceSettings.getLandscape(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.portraitPosition = DeviceSettings.getPortrait(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.label = DeviceSettings.getTitleFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.customLabel = this.label;
            this.title = DeviceSettings.getPath(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.parentId = DeviceSettings.getWallpaperPathFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            // Each getter here pairs with the setter saveAll uses for the same field; for example,
            // folderName is read by getLandscapeWallpaperPathFor and written by
            // setLandscapeWallpaperPath. Changing one side without the other loses the stored
            // value.
            column = DeviceSettings.getIdleTime(SureLockSettings.appConfig.context, profileid, this.packageName);
            folderName = DeviceSettings.getLandscapeWallpaperPathFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            extra = DeviceSettings.getPortraitWallpaperPathFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.tag = DeviceSettings.getPasswordFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            this.installed = false;
            this.activityNames = null;
            this.hidden = false;
            this.restartTask = false;
            this.hideFromDock = false;
            this.showCount = false;
            // For example, FOLDER$7 gives folderId 7 and raises maxFolderId to at least 7.
            this.folderId = parseFolderId(this.packageName);
            this.index = DeviceSettings.getParentId(SureLockSettings.appConfig.context, profileid, this.packageName);
            // In multi-user mode a top-level folder (index -1) shows the user icon; every other
            // folder shows the folder icon.
            if (SureLockSettings.appConfig.isMultiUserMode() && this.index == -1)
                this.icon = SureLockSettings.appConfig.context.getResources().getDrawable(R.drawable.user);
            else
                this.icon = SureLockSettings.appConfig.context.getResources().getDrawable(R.drawable.folder);
        } else {
            this.placeholder = false;
            this.folderId = -1;
            this.itemType = ItemType.APPLICATION;
            this.packageName = packageName.trim();
            this.activityName = activityName.trim();
            // Every application setting below is read under this key: for example com.a::Main, or
            // com.a::Main#3 when the global config is loaded and customIndex is 3.
            String key = buildKeyWithIndex(this.packageName, this.activityName, customIndex);
            // load the package info, retrying before falling back to meta-data only
            PackageInfo packageInfo;
            // Two GET_ACTIVITIES attempts precede a GET_META_DATA attempt; packageInfo stays null
            // only if all three throw, which marks the app as not installed.
            try {
                packageInfo = SureLockSettings.packageManager.getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES);

            } catch (Throwable exception) {
                FileLogger.logException(exception);
                try {
                    packageInfo = SureLockSettings.packageManager.getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES);
                } catch (Throwable exception1) {
                    packageInfo = null;
                    FileLogger.logException(exception1);
                    try {
                        packageInfo = SureLockSettings.packageManager.getPackageInfo(this.packageName, PackageManager.GET_META_DATA);
                    } catch (Throwable exception2) {
                        packageInfo = null;
                        FileLogger.logException(exception2);
                    }
                }
            }

            // A missing package gets no intent, the unknownapp icon, and the stored custom title
            // as label, or the raw key when none is stored. restartTask and hideFromDock keep
            // their default false.
            if (packageInfo == null) {
                // package not installed.
                this.installed = false;
                this.intent = null;
                this.icon = SureLockSettings.appConfig.context.getResources().getDrawable(R.drawable.unknownapp);
                if (!CommonUtils.isBlank(DeviceSettings.getTitleFor(SureLockSettings.appConfig.context, profileid, key))) {
                    this.label = DeviceSettings.getTitleFor(SureLockSettings.appConfig.context, profileid, key);
                } else {
                    this.label = key;
                }

            } else {
                // package installed.
                this.installed = true;
                this.restartTask = DeviceSettings.isFreshLaunch(SureLockSettings.appConfig.context, profileid, key);
                this.hideFromDock = DeviceSettings.isClearAppData(SureLockSettings.appConfig.context, profileid, key);
                Intent tempIntent = null;
                try {
                    if (!CommonUtils.isNullOrEmpty(this.activityName)) {
                        // Restart-task launches use makeRestartActivityTask above SDK 11;
                        // otherwise a MAIN/LAUNCHER intent is built with the new-task,
                        // reset-task-if-needed and exclude-from-recents flags. A blank activity
                        // name or an exception here leaves intent null, which makes isHidden
                        // report true.
                        if (this.restartTask && Build.VERSION.SDK_INT > 11)
                            tempIntent = Intent.makeRestartActivityTask(new ComponentName(this.packageName, this.activityName));
                        else
                            tempIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(
                                    new ComponentName(this.packageName, this.activityName)).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    } else {
                        tempIntent = null;
                    }
                } catch (Exception e) {
                }
                this.intent = tempIntent == null ? null : tempIntent;

                String tempLabel;

                try {
                    // Tries the activity label first and falls back to the application label from
                    // the package info already loaded; only NameNotFoundException is caught here.
                    final ActivityInfo activityInfo = SureLockSettings.packageManager.getActivityInfo(new ComponentName(this.packageName, this.activityName),
                            PackageManager.GET_META_DATA);
                    tempLabel = activityInfo.loadLabel(SureLockSettings.packageManager).toString();
                } catch (NameNotFoundException e) {
                    // fall back to the application label
                    ApplicationInfo pkgInfo = packageInfo.applicationInfo;
                    tempLabel = SureLockSettings.packageManager.getApplicationLabel(pkgInfo).toString();
                }
                // Installed applications get no icon from this constructor.
                this.icon = null;
                this.label = tempLabel;
            }
            this.title = DeviceSettings.getPath(SureLockSettings.appConfig.context, profileid, key);
            // parentId is the one setting read under the bare package name even when key carries
            // an index.
            this.parentId = DeviceSettings.getWallpaperPathFor(SureLockSettings.appConfig.context, profileid, this.packageName);
            column = DeviceSettings.getIdleTime(SureLockSettings.appConfig.context, profileid, key);
            folderName = DeviceSettings.getLandscapeWallpaperPathFor(SureLockSettings.appConfig.context, profileid, key);
            extra = DeviceSettings.getPortraitWallpaperPathFor(SureLockSettings.appConfig.context, profileid, key);
            this.customLabel = DeviceSettings.getTitleFor(SureLockSettings.appConfig.context, profileid, key);
            this.tag = DeviceSettings.getPasswordFor(SureLockSettings.appConfig.context, profileid, key);
            this.showCount = DeviceSettings.isStartup(SureLockSettings.appConfig.context, profileid, key);
            this.hidden = DeviceSettings.isHideIcon(SureLockSettings.appConfig.context, profileid, key);
            // Must run after the per-key reads above, because it fills in only values that are
            // still blank or false.
            this.refreshFromDb(key, profileid);

            // Windows lists are stored under the package name unless the key has a #index suffix;
            // saveAll uses the same rule when writing.
            String windowsList = DeviceSettings.getWindows(SureLockSettings.appConfig.context, profileid, !key.contains("#") ? this.packageName : key);
            if (!CommonUtils.isBlank(windowsList)) {
                // explicit list exists, use it.
                this.activityNames = Collections.synchronizedSortedSet(new TreeSet<String>());
                final String[] tempItemNames = windowsList.split(",");
                for (int itName = 0; itName < tempItemNames.length; itName++) {
                    if (!CommonUtils.isBlank(tempItemNames[itName])) {
                        // Stored entries are comma-separated and may be fully qualified, so the
                        // package prefix is stripped: com.a.Main under package com.a becomes Main.
                        // Blank entries are skipped and the TreeSet drops duplicates.
                        this.activityNames.add(tempItemNames[itName].replace(this.packageName + ".", ""));
                    }
                }
            } else {
                // no explicit list, start with an empty one.
                this.activityNames = Collections.synchronizedSortedSet(new TreeSet<String>());
            }
            this.landscapePosition = DeviceSettings.getLandscape(SureLockSettings.appConfig.context, profileid, key);
            this.portraitPosition = DeviceSettings.getPortrait(SureLockSettings.appConfig.context, profileid, key);
            this.index = DeviceSettings.getParentId(SureLockSettings.appConfig.context, profileid, key);
        }
    }

    public boolean isSpecial() {
        return false;
    }

    /**
     * Builds a FOLDER-typed entry with only a label, position 0 in both orientations, and no
     * package, intent or icon. Its folderId of -1 means compareItems does not sort it as a folder.
     */
    public LaunchItem(boolean placeholder, String label) {
        this.placeholder = placeholder;
        this.folderId = -1;
        this.index = -1;
        this.itemType = ItemType.FOLDER;
        this.landscapePosition = 0;
        this.portraitPosition = 0;
        this.packageName = null;
        this.activityName = null;
        this.intent = null;
        this.label = label;
        this.icon = null;
        this.installed = false;
        this.activityNames = null;
        this.hidden = false;
        this.showCount = false;
        this.restartTask = false;
        this.hideFromDock = false;
    }

    /**
     * Builds an empty application slot at the given position in both orientations, drawn with the
     * empty drawable. Package and activity are empty strings rather than null, so compareItems
     * reaches the label comparison instead of returning -1 early.
     */
    public LaunchItem(boolean placeholder, int position) {
        this.placeholder = placeholder;
        this.folderId = -1;
        this.index = -1;
        this.itemType = ItemType.APPLICATION;
        this.landscapePosition = position;
        this.portraitPosition = position;
        this.packageName = "";
        this.activityName = "";
        this.intent = null;
        this.label = "";
        this.icon = SureLockSettings.appConfig.context.getResources().getDrawable(R.drawable.empty);
        this.installed = false;
        this.activityNames = null;
        this.hidden = false;
        this.showCount = false;
        this.restartTask = false;
        this.hideFromDock = false;
    }

    /**
     * Returns the key usable in maps for a key for the given package and 
     * activity parameters.
     * 
     * @param packageName
     *        the package name to encode in the key
     * @param activityName
     *        the activity name to encode in the key
     */
    public final static String buildKey(String packageName, String activityName) {
        // For example, com.a and Main give com.a::Main; a blank part contributes an empty string,
        // so a blank activity gives com.a::.
        return (CommonUtils.isBlank(packageName) ? "" : packageName) + "::"
                + (CommonUtils.isBlank(activityName) ? "" : activityName);
    }

    public final static String buildKeyWithIndex(String packageName, String activityName, int customIndex) {

        // For example, com.a::Main with customIndex 3 becomes com.a::Main#3 when the suffix
        // applies.
        final String uiKey = buildKey(packageName, activityName);

        // "#customIndex" is appended only when the global (branding) config is loaded and
        // customIndex is not -1.
        return SureLockHelper.isGlobalConfigLoaded() && customIndex != -1 ? uiKey + "#" + customIndex : uiKey;
    }

    /**
     * Falls back to settings stored under the bare package name only when nothing custom was found
     * under key and key is the plain package and activity key, without an index suffix.
     */
    private void refreshFromDb(String key, String profileId) {
        if (CommonUtils.isBlank(this.title) && CommonUtils.isBlank(this.customLabel) && CommonUtils.isBlank(this.tag) && !this.hidden && !this.showCount
                && key.equals(buildKey(this.packageName, this.activityName))) {
            // Only title, customLabel, tag, hidden and showCount fall back; restartTask,
            // hideFromDock, positions and index stay as read under key.
            this.title = DeviceSettings.getPath(SureLockSettings.appConfig.context, profileId, this.packageName);
            this.customLabel = DeviceSettings.getTitleFor(SureLockSettings.appConfig.context, profileId, this.packageName);
            this.tag = DeviceSettings.getPasswordFor(SureLockSettings.appConfig.context, profileId, this.packageName);
            this.hidden = DeviceSettings.isHideIcon(SureLockSettings.appConfig.context, profileId, this.packageName);
            this.showCount = DeviceSettings.isStartup(SureLockSettings.appConfig.context, profileId, this.packageName);
        }
    }

    /**
     * Returns -1 for names without the prefix or with a non-numeric suffix, and those cases leave
     * maxFolderId untouched.
     */
    private static int parseFolderId(String packageName) {
        int result = -1;
        if (!CommonUtils.isNullOrEmpty(packageName) && packageName.startsWith("FOLDER$")) {
            try {
                result = Integer.parseInt(packageName.substring("FOLDER$".length()));
                if (result > maxFolderId) {
                    maxFolderId = result;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns one more than the largest id parsed or issued so far: with FOLDER$7 loaded the next
     * call returns 8, and with no folders parsed the first call returns 0.
     */
    public static int nextFolderId() {
        maxFolderId++;
        return maxFolderId;
    }

    /**
     * Compares two items: folders come first, then items are ordered by
     * label and, for equal labels, by key.
     * 
     * @param another
     *        the object to compare
     * @return a negative integer, zero, or a positive integer as this object
     *         is less than, equal to, or greater than the specified object.
     */
    public final int compareItems(LaunchItem another) {
        // The default 1 covers a non-folder compared with a folder, so folders sort first, and
        // also the case where only the other item has a null label, package or activity. For
        // example, labels Mail and mail tie case-insensitively, so the keys com.a::Main and
        // com.b::Main decide and the first sorts earlier.
        int result = 1;
        if (folderId != -1 || another.folderId == -1) {
            if (folderId != -1 && another.folderId == -1) {
                result = -1;
            } else if (label == null || packageName == null || activityName == null) {
                result = -1;
            } else {
                if (another.label != null && another.packageName != null && another.activityName != null) {
                    result = label.toLowerCase().equals(another.label.toLowerCase()) ? buildKeyWithIndex(packageName, activityName, index).toLowerCase().compareTo(
                            buildKeyWithIndex(another.packageName, another.activityName, another.index).toLowerCase()) : label.toLowerCase().compareTo(
                            another.label.toLowerCase());
                }
            }
        }
        return result;
    }

    /**
     * Returns the list of activities in the current {@link LaunchItem}.
     * 
     * @return {@link TreeSet} of the names of all activities in this
     *         package, without the package prefix
     * 
     * @see LaunchItem#packageName
     */
    public final TreeSet<String> listActivities() {
        // Queries the package manager on every call instead of using activityNames and strips
        // prefixes as the constructor does; any failure, or a package without activities, yields
        // an empty set.
        try {
            final PackageInfo info = SureLockSettings.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            final ActivityInfo[] activities = info.activities;
            if (activities != null) {
                final TreeSet<String> res = new TreeSet<String>();
                for (ActivityInfo inf : activities) {
                    res.add(inf.name.replace(packageName + ".", ""));
                }
                return res;
            }
        } catch (Exception exc) {
            FileLogger.logException(exc);
        }
        return new TreeSet<String>();
    }

    /**
     * Returns the position of this element in the current orientation.
     * 
     * @return the position, or -1 if the orientation is unknown
     */
    public final int getPosition() {
        // Square or undefined orientations return -1 rather than either stored position.
        switch (SureLockSettings.appConfig.context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return landscapePosition;
            case Configuration.ORIENTATION_PORTRAIT:
                return portraitPosition;
            default:
                return -1;
        }
    }

    /**
     * Resets the position of the current {@link LaunchItem}.
     * 
     * @param profileId
     */

    public final void resetPosition(String profileId) {
        //reset differently for shortcuts
        String key = null;
        // Regular items clear both orientations in DeviceSettings under the storage key.
        // Shortcuts, whose shortcutId is set, clear both positions in their ShortcutDetails row
        // instead.
        if (this.shortcutId == -1) {
            key = getStorageKey();
            portraitPosition = -1;
            landscapePosition = -1;
            DeviceSettings.setPortrait(SureLockSettings.appConfig.context, profileId, key, portraitPosition);
            DeviceSettings.setLandscape(SureLockSettings.appConfig.context, profileId, key, landscapePosition);
        } else {
            ShortcutDetails shortCut = new ShortcutDetails(ShortcutDetails.findRowId(shortcutId));
            shortCut.portraitPos = -1;
            shortCut.landPos = -1;
            this.portraitPosition = -1;
            this.landscapePosition = -1;
            shortCut.saveToDatabase();
        }

    }

    /**
     * Sets the index of the current element in launch list.
     * 
     * @param index
     *        the index position
     */

    public final void setPosition(String profileId, int index) {
        //set differently for shortcuts
        String key = null;
        // Only the slot for the current orientation changes; in an undefined orientation nothing
        // changes, but a shortcut row is still saved.
        if (this.shortcutId != -1) {
            ShortcutDetails shortCut = new ShortcutDetails(ShortcutDetails.findRowId(shortcutId));
            switch (SureLockSettings.appConfig.context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    this.landscapePosition = index;
                    shortCut.landPos = index;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    this.portraitPosition = index;
                    shortCut.portraitPos = index;
                    break;
                default:
                    FileLogger.logWarning("Cannot determine orientation");
                    break;
            }
            shortCut.saveToDatabase();
        } else {
            key = getStorageKey();
            switch (SureLockSettings.appConfig.context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    this.landscapePosition = index;
                    DeviceSettings.setLandscape(SureLockSettings.appConfig.context, profileId, key, index);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    this.portraitPosition = index;
                    DeviceSettings.setPortrait(SureLockSettings.appConfig.context, profileId, key, index);

                    break;
                default:
                    FileLogger.logWarning("Cannot determine orientation");
                    break;
            }
        }
    }

    /**
     * Sets new labels for this element in memory.
     * 
     * @param customLabel
     *        the new custom label as a {@link String}.
     */

    public final void setLabels(String customLabel, String title, String pathLoc, String folderPath, String tagStore) {
        // Changes memory only, and null or empty inputs become empty strings. tag is replaced only
        // when tagStore is non-null, so passing null keeps the old tag; folderName is not touched.
        this.customLabel = CommonUtils.isNullOrEmpty(customLabel) ? "" : customLabel;
        this.title = CommonUtils.isNullOrEmpty(title) ? "" : title;
        this.parentId = CommonUtils.isNullOrEmpty(pathLoc) ? "" : pathLoc;
        this.extra = CommonUtils.isNullOrEmpty(folderPath) ? "" : folderPath;
        if (null != tagStore)
            this.tag = tagStore;
    }

    public final void saveAll(String profileId, String title, String pathLoc, String folderName, String folderPath, String tagStore, boolean showCount,
            boolean hidden, boolean restartTask, boolean hideFromDock, Set<String> activityNames, boolean shouldAlwaysSave, int idleTimeInMinutes) {
        // Each value is compared with the current one and written only when it changed, unless
        // shouldAlwaysSave forces every write. Parameters map to fields as follows: title goes to
        // customLabel, pathLoc to title, folderPath to extra. The equals calls need customLabel,
        // title, folderName, extra and tag to be non-null on this item.
        String storageKey = this.getStorageKey();
        if (!this.customLabel.equals(title) || shouldAlwaysSave) {
            this.customLabel = title;
            DeviceSettings.setTitleFor(SureLockSettings.appConfig.context, profileId, storageKey, this.customLabel);
        }
        if (!this.title.equals(pathLoc) || shouldAlwaysSave) {
            this.title = pathLoc;
            DeviceSettings.setPath(SureLockSettings.appConfig.context, profileId, storageKey, this.title);
        }
        if (column != idleTimeInMinutes || shouldAlwaysSave) {
            column = idleTimeInMinutes;
            DeviceSettings.setIdleTime(SureLockSettings.appConfig.context, profileId, storageKey, column);
        }
        if (!this.folderName.equals(folderName) || shouldAlwaysSave) {
            this.folderName = folderName;
            DeviceSettings.setLandscapeWallpaperPath(SureLockSettings.appConfig.context, profileId, storageKey, this.folderName);
        }
        if (!this.extra.equals(folderPath) || shouldAlwaysSave) {
            this.extra = folderPath;
            DeviceSettings.setPortraitWallpaperPath(SureLockSettings.appConfig.context, profileId, storageKey, this.extra);
        }
        if (!this.tag.equals(tagStore) || shouldAlwaysSave) {
            this.tag = tagStore;
            DeviceSettings.setPasswordFor(SureLockSettings.appConfig.context, profileId, storageKey, this.tag);
        }
        // Launch flags are saved only for items with an intent; folders and missing apps keep
        // their stored flags, matching isShowCount, isHidden and isHideFromDock, which ignore
        // these flags when intent is null.
        if (this.intent != null) {
            if (this.showCount != showCount || shouldAlwaysSave) {
                this.showCount = showCount;
                DeviceSettings.setStartup(SureLockSettings.appConfig.context, profileId, storageKey, this.showCount);
            }
            if (this.hidden != hidden || shouldAlwaysSave) {
                this.hidden = hidden;
                DeviceSettings.setHideIcon(SureLockSettings.appConfig.context, profileId, storageKey, this.hidden);
            }

            if (this.restartTask != restartTask || shouldAlwaysSave) {
                this.restartTask = restartTask;
                DeviceSettings.setFreshLaunch(SureLockSettings.appConfig.context, profileId, storageKey, this.restartTask);
            }

            if (this.hideFromDock != hideFromDock || shouldAlwaysSave) {
                this.hideFromDock = hideFromDock;
                DeviceSettings.setClearAppData(SureLockSettings.appConfig.context, profileId, storageKey, this.hideFromDock);
            }
        }
        //Save the activities window for this item only if it was modified
        if ((activityNames != null || shouldAlwaysSave) && this.activityNames != null) {
            // Runs when a new set is given or saving is forced, and only for items that own a set;
            // a forced save with null clears the set and stores an empty list.
            this.activityNames.clear();
            if (activityNames != null)
                this.activityNames.addAll(activityNames);
            final String newValue = SureLockHelper.joinWithSeparatorNonEmpty(activityNames != null ? activityNames : new TreeSet<String>(), ",");
            // Uses the same package-or-indexed-key rule as the constructor, so reads and writes
            // reach the same slot.
            final String oldValue = DeviceSettings.getWindows(SureLockSettings.appConfig.context, profileId, !storageKey.contains("#") ? this.packageName : storageKey);

            if (!newValue.equals(oldValue) || shouldAlwaysSave) {
                DeviceSettings.setWindows(SureLockSettings.appConfig.context, profileId, !storageKey.contains("#") ? this.packageName : storageKey, newValue);
            }

        }
    }

    /**
     * Delegates to saveAll without forcing. customLabel and title keep their meaning, while
     * folderName and extra are set to empty strings whenever they currently differ from empty.
     */
    public final void saveBasic(String profileId, String customLabel, String title, String tagStore, boolean showCount, boolean hidden, boolean restartTask,
            boolean hideFromDock, Set<String> activityNames, int idleTimeInMinutes) {

        String pathLoc = "";
        String folderPath = "";

        this.saveAll(profileId, customLabel, title, pathLoc, folderPath, tagStore, showCount, hidden, restartTask, hideFromDock, activityNames, false,
                idleTimeInMinutes);

    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the parent id
     */
    public final String getParentId() {
        return parentId;
    }

    @Override
    public int compareTo(Object arg0) {
        return compareItems((LaunchItem) arg0);
    }

    /**
     * @return the folder name
     */
    public final String getFolderName() {
        return folderName;
    }

    /**
     * @return the extra value
     */
    public final String getExtra() {
        return extra;
    }

    @Override
    public final boolean equals(Object o) {
        // Two items match on package, activity, index and the position for the current
        // orientation; hashCode is built from package, activity and index only.
        return o instanceof LaunchItem ? (SureLockHelper.equalsOrBothEmpty(packageName, ((LaunchItem) o).packageName)
                && SureLockHelper.equalsOrBothEmpty(activityName, ((LaunchItem) o).activityName) && this.getPosition() == ((LaunchItem) o).getPosition() && this.index == ((LaunchItem) o).index)
                : false;
    }

    public final String getDisplayName() {
        return CommonUtils.isNullOrEmpty(this.customLabel) ? this.label : this.customLabel;
    }

    @Override
    public final String toString() {
        // Non-folder items without an intent, such as a missing app, get a trailing asterisk, for
        // example "Mail *".
        return (itemType == ItemType.FOLDER || intent != null) ? getDisplayName() : getDisplayName() + " *";
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isHidden() {
        // Items without an intent are always treated as hidden, whatever the stored flag says.
        return this.intent == null ? true : this.hidden;
    }

    @Override
    public final int hashCode() {
        // Follows the package::activity#index shape of storage keys but always appends the index,
        // for example com.a::Main#-1.
        return (this.packageName + ("::") + this.activityName + "#" + index).hashCode();
    }

    public final boolean isRestartTask() {
        return restartTask;
    }

    public final boolean isHideFromDock() {
        return this.intent == null ? false : hideFromDock;
    }

    /**
     * Folders use their FOLDER$ name. Other items append #index only when the global config is
     * loaded, index is not -1, and appConfig either has no ParentID entry for the plain key or has
     * one for the indexed key. For example, index 2 with only ParentID:com.a::Main present gives
     * com.a::Main; with ParentID:com.a::Main#2 also present it gives com.a::Main#2.
     */
    public final String getStorageKey() {
        final String name;
        if (itemType == ItemType.FOLDER) {
            name = packageName;
        } else {
            final String id = buildKey(packageName, activityName);
            final boolean isEnabled = SureLockHelper.isGlobalConfigLoaded();
            name = isEnabled && index != -1
                    && (!SureLockSettings.appConfig.hasKey("ParentID:" + id) || SureLockSettings.appConfig.hasKey("ParentID:"
                            + id + "#" + index)) ? id + "#" + index : id;
        }
        return name;
    }

    public String getRawTitle() {
        return this.title;
    }

    public String getCustomLabel() {
        return this.customLabel;
    }

    public final boolean isShowCount() {
        return this.intent == null ? false : showCount;
    }
}
