/*
 * Runs after an upgrade from an older version: it resets the app config's initial state to 0 and,
 * only when SureLockHelper.isSureLockDefaultHome reports true, asks the update receiver to restart
 * the app. Exceptions are logged, not rethrown.
 */
package com.zallaren.surelockwear;

import android.content.Context;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

class VersionUpgradeRunnable implements Runnable {
    final SureLockUpdateReceiver receiver;

    final Context context;

    VersionUpgradeRunnable(final SureLockUpdateReceiver sureLockUpdateReceiver, final Context context2) {
        receiver = sureLockUpdateReceiver;
        context = context2;
    }

    public void run() {
        try {
            FileLogger.logMessage("Its older to new  version upgrade");
            SureLockSettings.appConfig.setInitialState(0);
            if (SureLockHelper.isSureLockDefaultHome(context)) {
                receiver.restartApp(context);
            }
        } catch (Exception localException) {
            FileLogger.logException(localException);
        }
    }
}
