/*
 * Runs a single delayed task that, once a grace period has passed, shows an overlay message and
 * reverts driver-safety settings to the main settings through DriverSafetyLocationListener.
 * schedule builds a new task whose constructor cancels the previous timer, installs a fresh daemon
 * timer and records itself as the current instance, then queues it on that timer. run acts only
 * when it is still the current instance, the home screen is not busy and no auto-import is in
 * progress.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Task to rollback Driver safety settings after grace period
 *
 */
public class DriverSafetyTask extends TimerTask {
    public static DriverSafetyTask instance = null;
    public static Timer timer = new Timer(true);

    /**
     * Replacing the shared timer cancels any task still pending from an earlier schedule call, so
     * only the latest call can fire.
     */
    private DriverSafetyTask(long gracePeriod) {
        DriverSafetyTask.stopTimer();
        DriverSafetyTask.timer = new Timer("DriverSafteyTimer", true);
        DriverSafetyTask.instance = this;
    }

    public static synchronized void stopTimer() {
        if (DriverSafetyTask.timer != null) {
            try {
                DriverSafetyTask.timer.cancel();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            try {
                DriverSafetyTask.timer.purge();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            DriverSafetyTask.timer = null;
        }
    }

    public static void schedule(long graceperiod) {
        DriverSafetyTask tmr = new DriverSafetyTask(graceperiod);
        // The task fires 10 ms after the grace period; for example 30000 runs after 30010 ms.
        timer.schedule(tmr, graceperiod + 10);
    }

    @Override
    public void run() {
        try {
            // A task whose timer was replaced after it had already started does nothing.
            if (this == instance) {
                // When the home screen is busy or an import is running, the revert is skipped, not
                // retried.
                if (!HomeScreen.isBusy() && !AutoImportThread.isImportInProgress2()) {
                    DriverSafetyLocationListener.sendOverlayMessage();
                    FileLogger.logMessage("#DriverSafteyTimer" + " will rolling back to main settings");
                    DriverSafetyLocationListener.revertToMainSettings();
                }

            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }

    }
}
