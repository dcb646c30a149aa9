/*
 * Main-thread handler for the deactivation flow. Message 1 shows the menu's dialog 788, and
 * message 2 dismisses the progress dialog passed in at construction. After that dismissal it shows
 * dialog 45 if MainMenu.deactivationPending is false. Otherwise it calls DeviceAdmin.ignoreError
 * above API level ECLAIR_MR1, suggests the wallpaper size and starts the background task for the
 * menu's package. Exceptions in either case are logged, not rethrown.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.common.SureLockHelper;

class DeactivateHandler extends Handler {

    final MainMenu menu;
    final Dialog dialog;
    DeactivateHandler(MainMenu surelockWearMenuClass, Dialog deactivateDialog) {
        super();
        menu = surelockWearMenuClass;
        dialog = deactivateDialog;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                try {
                    menu.showDialog(788);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            }
            case 2: {
                try {
                    // With a null dialog, case 2 does nothing at all, including the follow-up
                    // dialog or background task.
                    if (dialog != null) {
                        dialog.dismiss();
                        if (!MainMenu.deactivationPending) {
                            menu.showDialog(45);
                        } else {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
                            {
                                DeviceAdmin.ignoreError();
                            }
                            SureLockHelper.suggestWallpaperSize();
                            SureLockHelper.startBackgroundTask(menu, menu.getPackageName());
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;

            }
            default:
                break;
        }
    }
}
