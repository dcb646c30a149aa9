/*
 * Scans the installed packages on a background thread and fills the shared
 * LicenseChecker.pendingEntries list with LaunchItem entries, one per launcher activity. Progress
 * goes to the Handler built by AppDialogFragment. The first message carries the package count as
 * its what value to set the bar's maximum, and each package handled after that sends what 1 to
 * move the bar one step.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SettingsStore;

import java.util.List;

class AppLoaderThread extends Thread {

    final Handler handler;
    final AppDialogFragment fragment;

    AppLoaderThread(AppDialogFragment app, Handler handl) {
        handler = handl;
        fragment = app;
    }

    @Override
    public synchronized void run() {

        // Loading happens only when the shared list is empty; otherwise the thread ends without
        // sending any message.
        if (com.zallaren.surelockwear.common.LicenseChecker.pendingEntries.size() == 0) {

            List<PackageInfo> pList = SettingsStore.packageManager.getInstalledPackages(0);

            // Must be sent before the per-package steps so that the handler sets the maximum
            // before it counts them.
            handler.sendEmptyMessage(pList.size());

            for (PackageInfo p : pList) {

                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setPackage(p.packageName);

                    List<ResolveInfo> resolveList = SettingsStore.packageManager.queryIntentActivities(intent, 0);
                    
                    // A package with no launcher activity still gets an entry, with an empty
                    // activity name.
                    if (CommonUtils.isEmptyCollection(resolveList)) {
                        LaunchItem tempItem = new LaunchItem(p.packageName, "", UserPrefs.userId);
                        com.zallaren.surelockwear.common.LicenseChecker.pendingEntries.add(tempItem);
                    } else {
                        for (ResolveInfo resolve : resolveList) {

                            // For the app's own package only the four named settings activities
                            // are added, and its other launcher activities are skipped.
                            if (p.packageName.equals(fragment.getActivity().getPackageName())) {

                                if (resolve.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings") || resolve.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter") ||
                                        resolve.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity") || resolve.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")) {
                                    LaunchItem tempItem = new LaunchItem(resolve.activityInfo.applicationInfo.packageName, resolve.activityInfo.name, UserPrefs.userId);
                                    com.zallaren.surelockwear.common.LicenseChecker.pendingEntries.add(tempItem);
                                }

                            } else {
                                LaunchItem tempItem = new LaunchItem(resolve.activityInfo.applicationInfo.packageName, resolve.activityInfo.name, UserPrefs.userId);
                                com.zallaren.surelockwear.common.LicenseChecker.pendingEntries.add(tempItem);
                            }
                        }
                    }
                    // Sent once per package after its entries are added; when handling a package
                    // throws, the exception is logged and no step is sent for it.
                    handler.sendEmptyMessage(1);

                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
            }
        }
    }
}
