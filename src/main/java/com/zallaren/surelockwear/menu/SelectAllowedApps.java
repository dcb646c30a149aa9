/*
 * Lets the user tick entries from the shared LicenseChecker.pendingEntries set and adds the ticked
 * ones to a user's saved app pages, optionally under a folder. onCreate reads the user and folder
 * from the intent and stores the user in the static userName, which countApps and
 * createBluetoothApp also read. It then drops entries that are already saved and works out how
 * many trial slots remain. Clicks flip each entry's pending flag, which serves as its checkbox
 * state. onOkClick enforces the trial limit, saves the ticked entries and may add the settings and
 * bluetooth apps; finish clears every pending flag before closing.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This shows the list of installed applications with checkboxes for them.
 * User can select the allowed applications.
 */
public final class SelectAllowedApps extends ListActivity {
    /**
     * Set to true by onOkClick when the security manager settings entry is among the ticked apps;
     * nothing in this class sets it back to false.
     */
    public static boolean securityManagerSelected;

    /**
     * Same as securityManagerSelected, for the brightness manager settings entry.
     */
    public static boolean brightnessManagerSelected;

    /**
     * Dialog id for trial version.
     */
    private static final int DIALOG_TRIAL_VERSION = 12;

    /**
     * Id of the dialog shown after saving when single app mode was on but no single app intent
     * remains; dismissing it finishes the activity.
     */
    private static final int DIALOG_SES_CAN_T_BE_ENABLED_SINCE_SAM_IS_DISABLED = 18;

    /**
     * Static so that countApps and createBluetoothApp, which take no user argument, use the user
     * set by the latest onCreate; calling them before any onCreate uses the empty default.
     */
    private static String userName = "";

    /**
     * Computed once in onCreate and clamped at zero; onOkClick adds the number of newly ticked
     * apps to it and compares the sum with the trial limit.
     */
    private int remainingSlots = 0;

    /**
     * Counts the saved apps of the current user, leaving out the settings and
     * bluetooth apps when their flags are set.
     */
    public static int countApps() {
        int count = 0;
        // Starts from the total number of saved pages, and the loop takes one off for each
        // matching entry. For example, 6 pages that include the settings app, with password
        // protection on, give 5.
        count = SureLockUtils.loadPagesFromSettings(SettingsStore.settings.context, userName).size();
        for (LaunchItem appEntry : SureLockUtils.loadPagesFromSettings(SettingsStore.settings.context, userName)) {
            if ((appEntry.packageName.equals("com.android.settings") && SettingsStore.settings
                    .isPasswordProtectionEnabled())
                    || (appEntry.packageName.equals("com.android.bluetooth") && SettingsStore.settings
                    .hasBluetoothSettingsModifierFeature())) {
                count--;
            }

        }
        return count;
    }

    /**
     * Creates an app entry for the installed bluetooth package, without the
     * incoming file confirmation activity.
     *
     * @param context
     * @return the entry, or null if the bluetooth package is not installed
     */
    public static LaunchItem createBluetoothApp(final Context context) {
        List<ApplicationInfo> packages = SettingsStore.packageManager.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.android.bluetooth")) {
                LaunchItem appEntry = null;
                // A rootFolderId of -1 builds the entry without a folder argument; either way,
                // index is then set to rootFolderId.
                if (AllowedAppList.rootFolderId != -1) {
                    appEntry = new LaunchItem(packageInfo.packageName, "", AllowedAppList.rootFolderId, userName);

                } else {
                    appEntry = new LaunchItem(packageInfo.packageName, "", userName);
                }
                appEntry.index = AllowedAppList.rootFolderId;

                // keep all activities except the incoming file confirmation
                List<String> activities = new ArrayList<String>();
                List<String> excludedActivities = new ArrayList<String>();
                excludedActivities.add("com.android.bluetooth.opp.BluetoothOppIncomingFileConfirmActivity");

                // Activities whose name contains the incoming file confirmation suffix are
                // dropped, and the rest become the activity set saved with the entry below.
                for (String activity : appEntry.listActivities()) {
                    if (!(activity.contains("opp.BluetoothOppIncomingFileConfirmActivity"))) {
                        activities.add(activity);
                    }
                }

                // Records the root folder as the entry's parent under its storage key, then saves
                // the filtered activity set for the current user.
                UserPrefs.setParentIdForApp(context, userName, appEntry.getStorageKey(), appEntry.index);
                appEntry.saveBasic(userName, "", "", "", false, true, false, false, new HashSet<String>(activities), -1);

                // Marked pending so it shows as ticked like any selected entry; only the first
                // installed package named com.android.bluetooth is used.
                appEntry.pending = true;
                return appEntry;

            }
        }
        return null;
    }

    /**
     * on finish method
     */
    @Override
    public void finish() {
        // Clears the pending flag on every shared entry, including ones ticked but not saved, so
        // the same objects start unticked the next time they are listed.
        Iterator<LaunchItem> iterator = LicenseChecker.pendingEntries.iterator();
        while (iterator.hasNext()) {
            LaunchItem appEntry = iterator.next();
            appEntry.pending = false;
        }
        // invoke refresh icons.
        if (AllowedAppList.appsChanged) {
            HomeScreen.refreshAppList();
        }
        CommonUtils.unregisterActivity(this);
        super.finish();
    }

    /**
     * On cancel click
     */
    public synchronized void onCancelClick(View view) {
        finish();
    }

    /**
     * creates view to select apps
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        try {
            FileLogger.logEntry();
            FileLogger.logMessage("#Shared preferences (SelectAllowedApps): " + SettingsStore.settings);
            FileLogger.logMessage("#HomeScreen.hasAdminOpenedSettings() value (SelectAllowedApps): " + HomeScreen.isBusy());
            // With no loaded settings, or when HomeScreen.isBusy() is false, the screen starts the
            // home screen with the LaunchedManually extra and closes without building the list.
            if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
                FileLogger.logMessage("#Going to home screen,from SelectAllowedApps...");
                startActivity(new Intent(SelectAllowedApps.this, HomeScreen.class).putExtra("LaunchedManually", true));
                finish();
                return;
            }

            // A missing extras bundle throws here, and the outer catch only prints it. FolderID
            // falls back to -1 when absent.
            userName = getIntent().getExtras().getString("UserName");
            folderId = getIntent().getExtras().getInt("FolderID", -1);
            CommonUtils.configureWindow(this, SettingsStore.settings.isNotFirstRun(),
                    SettingsStore.settings.isNotFirstRun(), true);

            setContentView(R.layout.allapplist);

            setTitle(R.string.avail_apps);

            // With no pending entries there is nothing to choose from, so the screen closes at
            // once.
            if (LicenseChecker.pendingEntries.size() == 0) {
                finish();
                return;
            }
            try {

                // The TreeSet sorts and drops duplicates by LaunchItem's ordering but holds the same
                // objects as LicenseChecker.pendingEntries, so toggling addToHome in this list
                // changes those shared entries.
                TreeSet<LaunchItem> availApps = new TreeSet<LaunchItem>(LicenseChecker.pendingEntries);
                Set<LaunchItem> existingApps = null;
                // With folders on, only pages under the root folder count as existing; otherwise
                // all of the user's saved pages do.
                if (SettingsStore.settings.isFoldersEnabled())
                    existingApps = SureLockUtils.getChildPages(this, userName,
                            SureLockUtils.loadPagesFromSettings(this, userName), AllowedAppList.rootFolderId);
                else
                    existingApps = SureLockUtils.loadPagesFromSettings(this, userName);
                Object[] folderNamesAndFolderId = SureLockUtils.getAllFolderNamesAndIds();
                String[] folderNames = (String[]) folderNamesAndFolderId[0];
                int folders = folderNames.length;
                if (SettingsStore.settings.isFoldersEnabled() == false)
                    --folders;

                // Example: countApps() returns 10, there are 3 folder names with folders off
                // (counted as 2), and 4 existing pages match, giving 10 - 2 - 4 = 4. A negative
                // result becomes 0 on the next line.
                remainingSlots = SelectAllowedApps.countApps() - folders - SureLockUtils.countMatchingPages(existingApps);
                remainingSlots = remainingSlots < 0 ? 0 : remainingSlots;
                // Entries already among the existing pages are taken out of the TreeSet, so only
                // new choices are listed.
                SureLockUtils.removeDuplicatePages(availApps, existingApps);

                // The adapter receives the same shared objects in TreeSet order, so list positions
                // used by the click handlers map straight to those entries.
                setListAdapter(new AppSelectAdapter(this, availApps.toArray(new LaunchItem[0])));

            } catch (Exception ex) {
                // Any failure while building the list is logged and the screen closes instead of
                // showing a partial list.
                FileLogger.logException(ex);
                finish();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileLogger.logExit();
        }
    }

    private int folderId = -1;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case DIALOG_SES_CAN_T_BE_ENABLED_SINCE_SAM_IS_DISABLED:

                // Not cancelable, so the user has to press OK; the dismiss listener then closes
                // the screen.
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.enableSPMLabel)
                        .setMessage(R.string.sam_disabled2).setCancelable(false)
                        .setPositiveButton(R.string.ok, null).create();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SelectAllowedApps.this.finish();
                    }
                });

                return dialog;

            case DIALOG_TRIAL_VERSION:
                // The branded message has its $APP_COUNT$ placeholder replaced with the trial app
                // limit.
                return new AlertDialog.Builder(this).setTitle(ConfigLoader.getBrandedString(R.string.trial_version, this))
                        .setMessage(ConfigLoader.getBrandedString(R.string.trial_limit_msg, this)
                                .replace("$APP_COUNT$", Integer.toString(SureLockUtils.getTrialAppLimit())))
                        .setPositiveButton(R.string.alert_dialog_ok, null).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Inverts the selection of all listed apps.
     */
    public synchronized void onInvertClick(View view) {
        // Adapter positions cover every entry, not only the visible rows, so off-screen entries
        // are inverted too; notifyDataSetChanged then redraws the checkboxes.
        int count = getListAdapter().getCount();
        for (int i = 0; i < count; i++) {
            LaunchItem appEntry = (LaunchItem) getListAdapter().getItem(i);
            getListView().setTag(Integer.valueOf(i));
            getListView().getChildAt(i);
            if (appEntry.pending) {
                appEntry.pending = false;

            } else {
                appEntry.pending = true;

            }
        }

        // update the list.
        ListAdapter adapter = getListAdapter();
        if (adapter != null && adapter instanceof ArrayAdapter<?>) {
            ((ArrayAdapter<?>) adapter).notifyDataSetChanged();
        }
    }

    /**
     * when a list item clicked!
     */
    @Override
    protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // toggle the state of the check box
            LaunchItem appEntry = (LaunchItem) getListAdapter().getItem(position);

            // The pending flag is the checkbox state; the adapter is told to redraw so the icon
            // follows it.
            appEntry.pending = !appEntry.pending;


            // update the list.
            ListAdapter adapter = getListAdapter();
            if (adapter != null && adapter instanceof ArrayAdapter<?>) {
                ((ArrayAdapter<?>) adapter).notifyDataSetChanged();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * on ok button click
     */
    public synchronized void onOkClick(View view) {
        try {
            int count = getListAdapter().getCount();
            boolean readyForPropagation = true;

            // In a trial version, counts the ticked entries whose package is not already allowed;
            // already allowed entries use no new slot.
            if (LicenseChecker.isTrialVersion()) {
                // To get number of new apps added into allowed apps.
                int numberOfNewAppsAdded = 0;
                for (int i = 0; i < count; i++) {
                    if (((LaunchItem) getListAdapter().getItem(i)).pending) {
                        LaunchItem appEntry = (LaunchItem) getListAdapter().getItem(i);
                        boolean blnExisting = SureLockUtils.isAllowedPackage(appEntry.packageName);
                        // if packageName is diffirent,else its existing.
                        if (!blnExisting) {
                            ++numberOfNewAppsAdded;
                        }
                        if (appEntry.packageName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                            securityManagerSelected = true;
                        }
                        if (appEntry.packageName.equalsIgnoreCase("com.zallaren.surelock.BrightnessManagerSettings")) {
                            brightnessManagerSelected = true;
                        }
                    }
                }

                // Example: 3 remaining slots plus 2 new apps makes 5, which exceeds a limit of 4,
                // so readyForPropagation turns false. The trial dialog appears only if the
                // settings are also not registered; otherwise saving goes ahead.
                if ((remainingSlots + numberOfNewAppsAdded) > SureLockUtils.getTrialAppLimit()) {

                    readyForPropagation = false;

                }
            }

            if (readyForPropagation == false && !SettingsStore.settings.isRegistered()) {

                showDialog(DIALOG_TRIAL_VERSION);

            } else {
                // Loads all of the user's pages, not the folder-filtered set from onCreate,
                // because this whole set is written back by savePages below.
                Set<LaunchItem> existingApps = SureLockUtils.loadPagesFromSettings(this, userName);

                for (int i = 0; i < count; i++) {
                    LaunchItem appEntry = (LaunchItem) getListAdapter().getItem(i);
                    if (appEntry.pending) {
                        // Each ticked entry moves into the folder from the intent, and its key is
                        // built with that index so the stored parent id sits under the entry's new
                        // key.
                        appEntry.index = folderId;
                        String key = LaunchItem.buildKeyWithIndex(appEntry.packageName, appEntry.activityName, appEntry
                                .index);
                        UserPrefs.setParentIdForApp(SettingsStore.settings.context, userName, key, folderId);

                        existingApps.add(appEntry);

                        // Here the flags are set from the activity name, while the trial branch
                        // above checks the package name.
                        if (appEntry.activityName.equalsIgnoreCase("com.zallaren.surelock.SecurityManagerSettings")) {
                            securityManagerSelected = true;
                        }
                        if (appEntry.activityName.equalsIgnoreCase("com.zallaren.surelock.BrightnessManagerSettings")) {
                            brightnessManagerSelected = true;
                        }

                        // Picking the bluetooth manager activity also brings in the settings and
                        // bluetooth apps. Each is added only when no active item (under the root
                        // folder, if one is set) already has that package.
                        if (appEntry.activityName.equalsIgnoreCase("com.zallaren.bluetoothmanager.BluetoothActivity")) {
                            Set<LaunchItem> setAllowedApps = null;
                            if (AllowedAppList.rootFolderId == -1)
                                setAllowedApps = LicenseChecker.activeItems;
                            else
                                setAllowedApps = SureLockUtils.getChildPages(this, userName,LicenseChecker.activeItems,
                                        AllowedAppList.rootFolderId);
                            Iterator<?> iterator = setAllowedApps.iterator();
                            boolean settingsAppAvailable = false;
                            boolean bluetoothAppAvailable = false;
                            while (iterator.hasNext()) {
                                LaunchItem entry = (LaunchItem) iterator.next();
                                if (entry.packageName.equalsIgnoreCase("com.android.settings")) {
                                    settingsAppAvailable = true;
                                }
                                if (entry.packageName.equalsIgnoreCase("com.android.bluetooth")) {
                                    bluetoothAppAvailable = true;
                                }
                            }

                            try {
                                if (!settingsAppAvailable) {
                                    Intent intent = new Intent("android.intent.action.MAIN");
                                    intent.addCategory("android.intent.category.LAUNCHER");
                                    intent.setPackage("com.android.settings");
                                    List<ResolveInfo> pkgAppsList = SettingsStore.packageManager
                                            .queryIntentActivities(intent, 0);

                                    for (ResolveInfo info : pkgAppsList) {
                                        // Each launcher activity of com.android.settings that is
                                        // found becomes its own entry in the root folder and is
                                        // marked as added.
                                        if (info.activityInfo.applicationInfo.packageName.equals(intent.getPackage())) {

                                            SettingsStore.settings.setSettingsAppAdded(true);

                                            LaunchItem settingsAppEntry = new LaunchItem(
                                                    info.activityInfo.applicationInfo.packageName,
                                                    info.activityInfo.name, AllowedAppList.rootFolderId, userName);
                                            settingsAppEntry.index = AllowedAppList.rootFolderId;

                                            List<String> componentNames = new ArrayList<String>();
                                            List<String> activities = new ArrayList<String>();

                                            // These four settings activities are left out of the
                                            // saved activity set; the match is on the exact
                                            // strings returned by listActivities.
                                            componentNames.add("bluetooth.DevicePickerActivity");
                                            componentNames.add("bluetooth.BluetoothPairingDialog");
                                            componentNames.add("bluetooth.RequestPermissionActivity");
                                            componentNames.add("bluetooth.RequestPermissionHelperActivity");

                                            // keep all activities except the bluetooth ones listed above
                                            for (String activity : settingsAppEntry.listActivities()) {
                                                if (!componentNames.contains(activity)) {
                                                    activities.add(activity);
                                                }
                                            }
                                            UserPrefs.setParentIdForApp(this,
                                                    userName, settingsAppEntry.getStorageKey(), settingsAppEntry
                                                            .index);

                                            settingsAppEntry.saveBasic(userName, "", "", "", false, true, false, false,
                                                    new HashSet<String>(activities), -1);

                                            settingsAppEntry.pending = true;
                                            existingApps.add(settingsAppEntry);

                                        }
                                    }

                                }

                                if (!bluetoothAppAvailable) {
                                    // createBluetoothApp returns null when the bluetooth package
                                    // is not installed; in that case nothing is added and the
                                    // bluetooth-added flag is left unchanged.
                                    if (createBluetoothApp(this) != null) {
                                        existingApps.add(createBluetoothApp(this));
                                        SettingsStore.settings.setBluetoothAppAdded(true);
                                    }
                                }

                            } catch (Exception ex) {
                                // A failure while adding the settings or bluetooth apps is printed
                                // and skipped; the ticked entry itself still stays in
                                // existingApps.
                                ex.printStackTrace();
                            }
                        }
                        // appsChanged makes finish refresh the home screen app list.
                        AllowedAppList.appsChanged = true;
                        HomeScreen.reloadApps = true;

                    }

                }
                // The full page set is written back even when nothing was ticked.
                SureLockUtils.savePages(userName, existingApps);
                // If single app mode is on but no single app intent is left after saving, the mode
                // is switched off and the dialog is shown. Its dismiss listener finishes the
                // screen, so finish is called directly only in the other case.
                if (UserPrefs.isSingleAppMode(this, userName)
                        && SureLockUtils.getSingleIntent(userName) == null) {
                    UserPrefs.setSingleAppMode(this, userName, false);
                    showDialog(DIALOG_SES_CAN_T_BE_ENABLED_SINCE_SAM_IS_DISABLED);
                }
                else
                    finish();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Ticks every entry and swaps the checkbox icon on whichever list child exists at the same
     * index, without calling notifyDataSetChanged as the other handlers do.
     */
    public synchronized void onSelectAllClick(View view) {
        final int count = getListAdapter().getCount();
        for (int i = 0; i < count; i++) {
            LaunchItem appEntry = (LaunchItem) getListAdapter().getItem(i);
            View listItemView = getListView().getChildAt(i);
            appEntry.pending = true;
            if (listItemView != null) {
                ((ImageView) listItemView.findViewById(R.id.checkBoxIcon))
                        .setImageDrawable(SettingsStore.checkDrawable);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
