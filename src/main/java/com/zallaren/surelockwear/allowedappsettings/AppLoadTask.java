/*
 * Loads the candidate apps for the allowed-apps tab on a background thread, then hands them to
 * AppSortTask on the UI thread. The launchable-app cache in LicenseManager.removedItems is shared,
 * and it is built only while empty, from each installed package's launcher activities. loadApps
 * also works out how many slots remain under the app limit. It fills the host's items list (cached
 * apps not yet selected) and its folderItems list, and marks candidates pending by label.
 * showResult runs only after loadApps returns, so the sort always starts from the lists it left on
 * the host.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.AllowedAppList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class AppLoadTask extends AsyncTask<Void, Void, Void> {
    final AllowedAppsFragment host;

    AppLoadTask(AllowedAppsFragment host) {
        super();
        this.host = host;
    }

    protected Void loadApps(Void... unused) {
        Context context = host.getActivity();

        // Requires the launching intent to carry extras with an int "FolderID".
        Bundle extras = host.getActivity().getIntent().getExtras();
        host.folderId = extras.getInt("FolderID");

        try {
            // The shared selection is loaded from preferences only when it is empty, so an already
            // filled set is kept as is.
            if (AllowedAppSettingsActivity.selectedApps.isEmpty()) {
                AllowedAppSettingsActivity.selectedApps = SureLockHelper.loadItemsFromPrefs(context, DeviceSettings.currentUser);
            }

            Set<LaunchItem> allItems = new TreeSet<LaunchItem>(LicenseManager.removedItems);
            Set<LaunchItem> currentItems;
            // In folder mode the counted items are those collected under the root folder;
            // otherwise every saved item for the current user is counted.
            if (SureLockSettings.appConfig.isFolderModeEnabled())
                currentItems = SureLockHelper.collectAppsInFolder(context, DeviceSettings.currentUser, AllowedAppSettingsActivity.selectedApps, AllowedAppList.rootFolderId);
            else
                currentItems = SureLockHelper.loadItemsFromPrefs(context, DeviceSettings.currentUser);
            int numFolders = ((String[]) SureLockHelper.getFolderPathsForMenu()[0]).length;
            if (!SureLockSettings.appConfig.isFolderModeEnabled())
                numFolders -= 1;
            // Remaining slots are the app limit minus folders minus installed items. For example,
            // a limit of 10 with three folder paths, folder mode off (3 − 1 = 2) and 5 installed
            // items gives 10 − 2 − 5 = 3.
            host.remainingSlots = AllowedAppsFragment.getAppLimit() - numFolders - SureLockHelper.countInstalledItems(currentItems);
            // Clamped so that a count over the limit shows as zero free slots, never a negative
            // number.
            host.remainingSlots = host.remainingSlots < 0 ? 0 : host.remainingSlots;

            SureLockHelper.removeDuplicateItems(allItems, currentItems);
        } catch (Exception e) {
            // Returns before host.items is rebuilt, so showResult then sorts whatever list the
            // host already held.
            FileLogger.logException(e);
            return null;
        }
        // The cache is filled only while empty. A package with no launcher activity is stored with
        // an empty activity name; otherwise each launcher activity becomes one item.
        if (LicenseManager.removedItems.size() == 0) {
            List<PackageInfo> packages = SureLockSettings.packageManager.getInstalledPackages(0);

            for (PackageInfo pkg : packages) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(pkg.packageName);
                    List<ResolveInfo> actList = SureLockSettings.packageManager.queryIntentActivities(intent, 0);
                    if (CommonUtils.isEmptyCollection(actList)) {
                        LicenseManager.removedItems.add(new LaunchItem(pkg.packageName, "", DeviceSettings.currentUser));
                    } else {
                        for (ResolveInfo act : actList) {
                            // For this app's own package only four named activities are kept, and
                            // its other launcher activities are skipped.
                            if (pkg.packageName.equals(context.getPackageName())) {
                                if (!act.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings")
                                        && !act.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter")
                                        && !act.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity")
                                        && !act.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings"))
                                    continue;
                            }
                            LicenseManager.removedItems.add(new LaunchItem(act.activityInfo.applicationInfo.packageName, act.activityInfo.name, DeviceSettings.currentUser));
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
        }
        host.items = new ArrayList<LaunchItem>();

        // apps already on the allowed list
        Set<LaunchItem> currentItems = AllowedAppSettingsActivity.selectedApps;
        // Only APPLICATION items that are not already selected become candidates, and each is
        // reset to not pending.
        for (LaunchItem mItem : LicenseManager.removedItems) {
            if (!AllowedAppSettingsActivity.selectedApps.contains(mItem) && mItem.itemType == ItemType.APPLICATION) {
                mItem.pending = false;
                host.items.add(mItem);
            }
        }

        DeviceSettings.getAllowedParentIds(context, DeviceSettings.currentUser);

        // Folders, and any other item without an intent, go to folderItems; the two-part condition
        // reduces to "folder or null intent".
        for (LaunchItem item : currentItems)
            if (item.itemType == ItemType.FOLDER || (item.itemType != ItemType.FOLDER && item.intent == null))
                host.folderItems.add(item);

        int curCount = 0;
        // A candidate is marked pending when its trimmed label equals that of any selected item,
        // skipping pairs where either activity name is null. For example, candidate "Maps "
        // matches selected "Maps".
        for (LaunchItem invd : host.items) {
            if (invd == null) continue;
            invd.pending = false;
            for (LaunchItem vld : currentItems) {
                curCount++;
                if (vld == null || vld.activityName == null || invd.activityName == null)
                    continue;
                if (invd.label.trim().equals(vld.label.trim())) {
                    invd.pending = true;
                }
            }
            // The Settings and Bluetooth packages are unchecked again when the config reports that
            // app as added.
            if (invd.packageName.equalsIgnoreCase("com.android.settings") && SureLockSettings.appConfig.isSettingsAppAdded())
                invd.pending = false;
            if (invd.packageName.equalsIgnoreCase("com.android.bluetooth") && SureLockSettings.appConfig.isBluetoothAppAdded())
                invd.pending = false;
        }
        return null;
    }

    protected void showResult(Void unused) {
        if (host.items != null)
            Log.d("mItems", "" + host.items.size());
        else
            Log.d("mItems", "mItems is null");
        // Starts the sort with the list loadApps produced; AppSortTask then shows the spinner and
        // rebuilds the sectioned rows.
        new AppSortTask(host).execute(host.items);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return loadApps(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showResult(aVoid);
    }
}
