/*
 * Background loader for the AppsFragment tab. It fills the shared launchable-app cache in
 * LicenseManager.removedItems when that cache is empty. It then builds the host's items list from
 * cached apps that have an intent, are not system apps and are not yet selected. It also gathers
 * folder entries and marks candidates pending by label, then starts SectionBuildTask on the UI
 * thread with the finished list. The selection in AllowedAppSettingsActivity.selectedApps is read
 * as it stands, without loading it first.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AppsFragmentLoadTask extends AsyncTask<Void, Void, Void> {
    final AppsFragment host;

    AppsFragmentLoadTask(AppsFragment host) {
        super();
        this.host = host;
    }

    protected Void loadApps(Void... unused) {
        Context mContext = host.getActivity();

        Bundle extras = host.getActivity().getIntent().getExtras();
        // Requires the launching intent to carry extras with an int "FolderID".
        host.folderId = extras.getInt("FolderID");

        // The cache is built only while it is empty. Packages with no launcher activity are kept
        // with an empty activity name; for other packages, each launcher activity becomes one
        // item.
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
                            // Only four named activities of this app's own package are kept.
                            if (pkg.packageName.equals(mContext.getPackageName())) {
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
        // Cached items without an intent and system apps are left out, as are items already
        // selected or not of APPLICATION type.
        for (LaunchItem mItem : LicenseManager.removedItems) {
            if (mItem.intent == null) continue;
            if (CommonUtils.isSystemApp(host.getActivity(), mItem.packageName)) continue;
            if (!currentItems.contains(mItem) && mItem.itemType == ItemType.APPLICATION) {
                mItem.pending = false;
                host.items.add(mItem);
            }
        }

        DeviceSettings.getAllowedParentIds(mContext, DeviceSettings.currentUser);

        // Anything that is a folder or has no intent goes to folderItems.
        for (LaunchItem item : currentItems)
            if (item.itemType == ItemType.FOLDER || (item.itemType != ItemType.FOLDER && item.intent == null))
                host.folderItems.add(item);

        int curCount = 0;
        // A candidate becomes pending when its trimmed label equals a selected item's trimmed
        // label, skipping pairs where either activity name is null; for example, "Clock" and
        // "Clock " match.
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
            // Settings and Bluetooth are unchecked again when the config marks that app as added.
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
        // Hands the finished list to SectionBuildTask on the UI thread, after loadApps has
        // returned.
        new SectionBuildTask(host).execute(host.items);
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
