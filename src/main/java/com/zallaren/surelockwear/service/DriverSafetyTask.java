package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.ActivationManager;
import com.zallaren.common.tool.Logger;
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
                Logger.logError(e);
            }
            try {
                DriverSafetyTask.timer.purge();
            } catch (Exception e) {
                Logger.logError(e);
            }
            DriverSafetyTask.timer = null;
        }
    }

    public static void schedule(long graceperiod) {
        DriverSafetyTask tmr = new DriverSafetyTask(graceperiod);
        timer.schedule(tmr, graceperiod + 10);
    }

    @Override
    public void run() {
        try {
            if (this == instance) {
                if (!HomeScreen.isBusy() && !ActivationManager.isActivating()) {
                    DriverSafetyLocationListener.sendOverlayMessage();
                    Logger.log("#DriverSafteyTimer" + " will rolling back to main settings");
                    DriverSafetyLocationListener.revertToMainSettings();
                }

            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

    }
}
