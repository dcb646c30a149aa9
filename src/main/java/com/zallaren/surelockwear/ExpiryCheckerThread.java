/*
 * While the grace period is on and this thread is still HomeScreen.syncThread, it acts and then
 * sleeps six hours each round. If the key was last verified more than two minutes ago it resyncs
 * settings; otherwise it opens GracePeriodActivity in a new task. After the loop, with the grace
 * period off and a valid license, it resyncs if an activation code exists, it is still the sync
 * thread and the last check is over 30 seconds old. Any exception, including an interrupted sleep,
 * is logged and ends the thread.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.os.Build;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.GracePeriodActivity;
import com.zallaren.common.ui.LicenseKeyInfo;
import com.zallaren.surelockwear.common.LicenseManager;

/** Thread that periodically checks the license expiry. */
class ExpiryCheckerThread extends Thread {

    public ExpiryCheckerThread() {

        setName("ExpiryCheckerThread");
    }
    @Override
    public void run() {
        try {
            while (SureLockSettings.isGracePeriodOn()
                    && HomeScreen.syncThread == this) {
                // 2 * 60 * 1000L is 120000 ms, which is two minutes.
                if (System.currentTimeMillis() - SureLockSettings.sharedPref.getKeyVerificationTimeStamp() > 2 * 60 * 1000L) {
                    HomeScreen.syncSettings();
                } else {
                    LicenseKeyInfo.licenseSettings=SureLockSettings.sharedPref;
                    Intent intent = new Intent(SureLockSettings.sharedPref.context, GracePeriodActivity.class);
                    // NEW_TASK is needed to start an activity from a non-activity context. From
                    // Honeycomb on, CLEAR_TASK also clears any existing task first.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_NEW_TASK;
                    intent.addFlags(flags);
                    SureLockSettings.sharedPref.context.startActivity(intent);
                }
                // check and validate key after every 6 hours
                Thread.sleep(6 * 60 * 60 * 1000);

            }
            if (!SureLockSettings.isGracePeriodOn()
                    && LicenseManager.isLicenseValid()) {
                if (!CommonUtils.isBlank(SureLockSettings.sharedPref.getActivationCode()) && HomeScreen.syncThread == this) {
                    if (System.currentTimeMillis() - SureLockSettings.sharedPref.getKeyVerificationTimeStamp() > 30
                            * 1000L) {
                        HomeScreen.syncSettings();
                    }
                }
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
}
