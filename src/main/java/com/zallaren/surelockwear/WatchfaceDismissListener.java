/*
 * When the watch face dialog closes, swaps the watch face through LicenseManager and clears the
 * watch-face-active, SAM watch face and activity-started flags. If any step throws, a message is
 * logged and the swap is retried, while the flags after the failing step stay as they were.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;

final class WatchfaceDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            LicenseManager.swapWatchFaceToSam(HomeScreen.instance);
            HomeScreen.watchFaceActive = false;
            System.out.println("wfdismiss shown");
            SureLockSettings.setSAMwatchFace(false);
            HomeScreen.activityStarted = false;
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Watchface dismiss & refreshing homescreen");
            LicenseManager.swapWatchFaceToSam(HomeScreen.instance);
        }
    }
}
