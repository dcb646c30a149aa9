/*
 * Background thread that uninstalls the given package. If the config requires a reset before
 * uninstall, it stops processes and runs the full exit instead. Otherwise it waits half a second
 * and opens the system uninstall prompt for the package. Errors are logged.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

final class UninstallThread extends Thread {
    final Context context;
    final String packageName;

    UninstallThread(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            if (SureLockSettings.shouldStopProcesses()) {
                // clear all running processes
                SureLockHelper.stopSureLockProcesses(context);
            }

            // clear all running processes
            if (SureLockSettings.appConfig.isResetRequiredForUninstall())
                SureLockHelper.stopSureLockProcesses(context);

            // Uninstall
            if (SureLockSettings.appConfig.isResetRequiredForUninstall())
                SureLockHelper.exitSureLock(true, context);
            else {
                // Builds a package URI, for example "package:com.example.app", which ACTION_DELETE
                // uses to pick the app to remove.
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                // NEW_TASK lets a non-activity context start the prompt, and EXCLUDE_FROM_RECENTS
                // keeps it out of the recent apps list.
                uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Thread.sleep(500);
                context.startActivity(uninstallIntent);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
};
