/*
 * Builds the list of launchable apps for the quick-settings app list on a background thread, then
 * hands that list to a sort task. doInBackground fills the shared LicenseManager.removedItems
 * cache from the package manager, but only while the cache is empty, so later runs reuse it. It
 * then copies application entries into fragment.selectedApps and adds saved folders and
 * intent-less items to fragment.extraApps. It also marks a selected app pending when a saved item
 * has the same activity name. onPostExecute runs on the UI thread, logs the count and starts
 * SortAppsTask.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AppLoadTask extends AsyncTask<Void, Void, Void>
{
    final QuickSettingsAppListFragment fragment;
    final Context context;

    AppLoadTask(QuickSettingsAppListFragment fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... params) {

        // The launcher scan runs only while the shared cache is empty; a cache filled by an
        // earlier run is reused as it is.
        if (LicenseManager.removedItems.size() == 0)
        {
            List<PackageInfo> pkgAppsList = SureLockSettings.packageManager.getInstalledPackages(0);

            for (PackageInfo info : pkgAppsList) {
                try {
                    // The query runs once per installed package: a MAIN/LAUNCHER intent limited to
                    // that package returns only that package's launchable activities.
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(info.packageName);

                    List<ResolveInfo> resInfos = SureLockSettings.packageManager.queryIntentActivities(intent, 0);

                    // A package with no launcher activity still gets one entry, with an empty
                    // activity name.
                    if (CommonUtils.isEmptyCollection(resInfos)) {
                        LicenseManager.removedItems.add(new LaunchItem(info.packageName, "", DeviceSettings.currentUser));
                        continue;
                    }

                    for (ResolveInfo resolveInfo : resInfos) {


                        // For this app's own package, only the four listed activities are kept and
                        // every other activity of it is skipped.
                        if (info.packageName.equals(context.getPackageName())) {
                            if (resolveInfo.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings") ||
                                    resolveInfo.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter") ||
                                    resolveInfo.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity") ||
                                    resolveInfo.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")
                                    ) {
                                // only these activities of this app are listed
                            } else {
                                continue;
                            }
                        }

                        LicenseManager.removedItems.add(new LaunchItem(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name, DeviceSettings.currentUser));
                    }

                } catch (Exception e) {
                    // An exception on one package is logged, and the loop goes on with the next
                    // package.
                    FileLogger.logException(e);
                }
            }
        }


        // Each run starts from a new list instead of adding to the previous one.
        fragment.selectedApps = new ArrayList<LaunchItem>();

        java.util.Collection<LaunchItem> appsList = LicenseManager.removedItems;



        for (LaunchItem item : appsList) {
            // Only entries that have an intent and are of type APPLICATION are listed, and each
            // starts out not pending.
            if (item.intent != null && item.itemType == ItemType.APPLICATION) {
                item.pending = false;
                fragment.selectedApps.add(item);
            }
        }

        Set<LaunchItem> selApps = SureLockHelper
                .loadItemsFromPrefs(context, DeviceSettings.currentUser);
        DeviceSettings.getAllowedParentIds(context, DeviceSettings.currentUser);

        for (LaunchItem li : selApps) {
            // Saved folders and saved items without an intent go to extraApps rather than to the
            // selectable list.
            if (li.itemType == ItemType.FOLDER || li.intent == null)
                fragment.extraApps.add(li);
        }


        for (LaunchItem item : fragment.selectedApps) {
            if (item != null) {
                item.pending = false;
                // An app becomes pending when any saved item has the same activity name after both
                // are trimmed; a null activity name on either side never matches.
                for (LaunchItem li : selApps) {
                    if (li != null && li.activityName != null && item.activityName != null && item.activityName.trim().equals(li.activityName.trim()))
                        item.pending = true;
                }

                // For the settings and Bluetooth packages, the pending mark is cleared when the
                // settings object reports that app as already added, which overrides a name match
                // above.
                if (item.packageName.equalsIgnoreCase("com.android.settings")) {
                    if (SureLockSettings.instance.isSettingsAppAdded())
                        item.pending = false;
                }
                if (item.packageName.equalsIgnoreCase("com.android.bluetooth"))
                {
                    if (SureLockSettings.instance.isBluetoothAppAdded())
                        item.pending = false;

                }

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        onAppsLoaded(aVoid);
    }

    void onAppsLoaded(Void aVoid)
    {

        if (fragment.selectedApps != null)
            Log.d("mItems", fragment.selectedApps.size() + "");
        else
            Log.d("mItems", "mItems is null");

        // Sorting runs as a second async task, started from the UI thread once loading has
        // finished.
        SortAppsTask sortAppsTask = new SortAppsTask(fragment);
        sortAppsTask.execute(fragment.selectedApps);
    }


}
