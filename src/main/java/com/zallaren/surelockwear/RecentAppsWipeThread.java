/*
 * Rebuilds the screen's userList with the package of every home activity except this app. If
 * wiping recent apps is enabled and HomeScreen.canShowDialog is set, it clears that flag, asks the
 * agent to wipe recent apps, and then kills each listed package. Every throwable is logged, and an
 * error during the wipe or a kill stops the remaining kills.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zallaren.common.tool.FileLogger;

import java.util.List;

/** Thread that collects other home apps and, when enabled, wipes recent apps and kills them. */
class RecentAppsWipeThread extends Thread {
    final HomeScreen screen;

    RecentAppsWipeThread(HomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            // userList is cleared first so packages from an earlier run do not build up.
            screen.userList.clear();
            // ACTION_MAIN with CATEGORY_HOME matches launcher activities, and MATCH_DEFAULT_ONLY
            // keeps only those that also accept the default category.
            final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> resolveInfo = screen.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (final ResolveInfo info : resolveInfo) {
                // This app's own package is left out, so it is never in the kill list.
                if (!screen.getPackageName().equals(info.activityInfo.packageName)) {
                    screen.userList.add(info.activityInfo.packageName);
                }
            }
            FileLogger.logMessage("Loading from: knox and "
                    + " isWipeRecentApps status is " + SureLockSettings.sharedPref.isWipeRecentApps() + " "+HomeScreen.canShowDialog);
            if (SureLockSettings.sharedPref
                    .isWipeRecentApps() && HomeScreen.canShowDialog) {
                try {
                    // The flag is cleared before wiping, so later runs skip the wipe until it is
                    // set again; it stays false even if the wipe throws.
                    HomeScreen.canShowDialog = false;
                    FileLogger.logMessage("wiping recent apps ");
                    SureLockApplication.getAgent(screen).wipeRecentApps(true);
                    FileLogger.logMessage("killing application is " + screen.userList.size());
                    // Packages are killed in list order. Because the catch is outside the loop,
                    // one failing kill stops the rest.
                    for (int i = 0; i < screen.userList.size(); i++) {
                        FileLogger.logMessage("Loading from: "
                                + "killing application is " + screen.userList.get(i));
                        SureLockApplication
                                .getAgent(screen)
                                .killApplication(screen.userList.get(i));
                    }

                } catch (Throwable e) {
                    FileLogger.logException(e);
                }
            }
        } catch (Throwable e1) {
            FileLogger.logException(e1);
        }
    }
}
