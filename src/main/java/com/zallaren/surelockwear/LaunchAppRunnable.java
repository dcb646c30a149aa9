/*
 * Launches the app set by getIdleTimeoutApp. The target is a package name, optionally followed by
 * a colon and an activity name. The loop picks the first installed active item that matches and
 * sends it through the password prompt, through a background prepare task, or straight to
 * startActivity. An exception on one item is logged and the loop moves on to the next item.
 */
package com.zallaren.surelockwear;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

final class LaunchAppRunnable implements Runnable {
    @Override
    public void run() {
        String launchTarget = SureLockSettings.getIdleTimeoutApp();

        //If the "none" option is selected for launch app on startup, then no need to process further and just return.
        if (CommonUtils.isNullOrEmpty(launchTarget) || launchTarget.equalsIgnoreCase("none")) {
            return;
        }
        for (LaunchItem item : LicenseManager.activeItems) {
            try {
                if (item.packageName.equalsIgnoreCase(launchTarget.split(":")[0]) && item.installed) {
                    // When the target has a colon, the activity part must also match, ignoring
                    // case; e.g. "com.a:Main" skips items of com.a whose activity is not Main.
                    if (launchTarget.split(":").length != 1 && !SureLockHelper.getValueAfterColon(launchTarget).equalsIgnoreCase(item.activityName)) {
                        continue;
                    }
                    // Tagged items go through the password prompt, then message 118 is removed and
                    // re-sent so only one is pending on the handler.
                    if (!CommonUtils.isNullOrEmpty(item.getTag())) {	// If the app has a tag,
                        AppLauncher.showPasswordPrompt(HomeScreen.instance, item.intent, item.getTag(), item.getDisplayName(), item.forceLaunch, item.itemType);	// Password might be required
                        HomeScreen.instance.handler.removeMessages(118);
                        HomeScreen.instance.handler.sendEmptyMessage(118);
                    } else {
                        String currentPackage = HomeScreen.instance.getPackageName();
                        // Knox on, or the enterprise state flushed, plus another package hidden
                        // from the dock: the package is prepared on a background task before
                        // launch. flushPendingEnterpriseState runs only when the Knox check fails.
                        if (((SureLockSettings.deviceSettings != null && SureLockSettings.deviceSettings.isKnoxEnabled()) || SureLockHelper.flushPendingEnterpriseState()) &&
                                (currentPackage != null && item != null && item.packageName != null && (!item.packageName.equals(currentPackage) && item.isHideFromDock()))) {
                            LaunchAppTask appTask = new LaunchAppTask(this, item);
                            appTask.execute();
                        } else {
                            Intent applicationgIntent = new Intent(item.intent);
                            applicationgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            if (SureLockSettings.shouldUseNewTask()) {
                                applicationgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                            HomeScreen.instance.getApplicationContext().startActivity(applicationgIntent);
                        }
                    }
                    // Stops after the first matching item.
                    break;
                }
            } catch (ActivityNotFoundException anfe) {
                FileLogger.logException(anfe);
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.instance);
                builder.setMessage(R.string.activityNotFound)
                        .setTitle(R.string.app_name)
                        .setPositiveButton(R.string.ok, null);
                AlertDialog dialog = builder.create();
                dialog.show();

            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }

    }

}
