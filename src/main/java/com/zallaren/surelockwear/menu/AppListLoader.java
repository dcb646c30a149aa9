/*
 * Background thread that fills the shared LicenseManager.removedItems list with one LaunchItem per
 * launcher entry of each installed package, and reports progress to a Handler. It first sends a
 * message whose what is the package count, then one message with what 1 for each package handled
 * without error. A package with no launcher activity gets an item with an empty activity name.
 * Nothing is done when the list already holds items.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;

import java.util.List;

class AppListLoader extends Thread {
    /**
     * Supplies the user name stored in each item and the package name that this app's own entries
     * are checked against.
     */
    final AllowedAppList appList;
    final Handler handler;

    AppListLoader(AllowedAppList appList, Handler paramHandler) {
        this.appList = appList;
        this.handler = paramHandler;
    }

    /**
     * The lock is on this thread object, so only calls made through this same instance are
     * serialised.
     */
    @Override
    public synchronized void run() {
        if (LicenseManager.removedItems.size() == 0) {
            List<PackageInfo> localList = SureLockSettings.packageManager.getInstalledPackages(0);
            handler.sendEmptyMessage(localList.size());
            for (PackageInfo localPackageInfo : localList) {
                try {
                    // Asks only for the MAIN/LAUNCHER activities of this one package.
                    Intent localIntent = new Intent("android.intent.action.MAIN");
                    localIntent.addCategory("android.intent.category.LAUNCHER");
                    localIntent.setPackage(localPackageInfo.packageName);

                    List<ResolveInfo> localList1 = SureLockSettings.packageManager.queryIntentActivities(localIntent, 0);
                    if (CommonUtils.isEmptyCollection(localList1)) {
                        LicenseManager.removedItems.add(new LaunchItem(localPackageInfo.packageName, "", appList.userName));
                    } else {
                        for (ResolveInfo localResolveInfo : localList1) {
                            // Of this app's own launcher activities only the listed settings screens are taken
                            if (localPackageInfo.packageName.equals(appList.getPackageName())
                                    && !localResolveInfo.activityInfo.name.equals("com.zallaren.surelock.SecurityManagerSettings")
                                    && !localResolveInfo.activityInfo.name.equals("com.zallaren.WiFiCenter.WiFiCenter")
                                    && !localResolveInfo.activityInfo.name.equals("com.zallaren.bluetoothmanager.BluetoothActivity")
                                    && !localResolveInfo.activityInfo.name.equals("com.zallaren.surelock.BrightnessManagerSettings")
                                    && !localResolveInfo.activityInfo.name.equals("com.zallaren.surelock.SettingsManager")) {
                                continue;
                            }
                            LicenseManager.removedItems.add(new LaunchItem(localResolveInfo.activityInfo.applicationInfo.packageName, localResolveInfo.activityInfo.name, appList.userName));
                        }
                    }
                    handler.sendEmptyMessage(1);
                } catch (Exception localException) {
                    // A failure skips this package's progress message, and the loop goes on with
                    // the next package.
                    FileLogger.logException(localException);
                }
            }
        }
    }
}
