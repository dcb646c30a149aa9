/*
 * Lowers the screen brightness after a period of user inactivity and keeps re-arming itself. The
 * static sTimer and sInstance are shared: each new task cancels the previous timer, starts a fresh
 * one and becomes sInstance, so in run only the latest task acts. When run finds the idle time
 * reached, it sets the brightness (unless the lock is active) and schedules a full interval again;
 * otherwise it schedules the remainder.
 */
package com.zallaren.surelockwear.common;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.idletimeout.HUDView;

import java.util.Timer;
import java.util.TimerTask;

public class BrightnessTimeoutTask extends TimerTask  {
    public static Timer sTimer = new Timer(true);
    private final long timeoutMillis;
    public static BrightnessTimeoutTask sInstance = null;
    /**
     * Set to true whenever run applies the brightness; it is not reset in this class.
     */
    public static boolean sBrightnessAdjusted = false;

    private BrightnessTimeoutTask(long timeoutMillis) {
        cancelTimer();
        sTimer = new Timer("BrightnessTimeout", true);
        this.timeoutMillis = timeoutMillis;
        sInstance = this;
    }

    /**
     * Synchronized on the class; it leaves sTimer null, so a new timer must be assigned before
     * anything is scheduled.
     */
    public synchronized static void cancelTimer() {
        if(sTimer != null) {
            try {
                sTimer.cancel();
            } catch(Exception e) {
                                FileLogger.logException(e);
            }
            try {
                sTimer.purge();
            } catch(Exception e) {
                                FileLogger.logException(e);
            }
            sTimer = null;
        }
    }

    public static void schedule(long timeoutMillis) {
        BrightnessTimeoutTask instance = new BrightnessTimeoutTask(timeoutMillis);
        // The first run comes 10 ms after the timeout; for example, 30000 fires at 30010 ms. The
        // receiver sTimer is read after the constructor has replaced it.
        sTimer.schedule(instance, 10 + timeoutMillis);
    }

    @Override
    public void run() {
        FileLogger.logEntry();
        try {
            // Only the latest task acts; a task replaced before it fires does nothing.
            if(this == sInstance) {
                final long idleTime = System.currentTimeMillis() - HUDView.getLastUserActionTime();
                if(idleTime >= timeoutMillis) {
                    FileLogger.logMessage("System was idle for :" + timeoutMillis);
                    // A timeout of zero applies nothing and stops re-arming.
                    if(timeoutMillis > 0) {
                        try {
                            if (!HomeScreen.isLockActive()) {
                                sBrightnessAdjusted = true;
                                SureLockHelper.setBrightness(SureLockSettings.config.context, SureLockSettings.getBrightness(), false);
                            }else{
                                FileLogger.logMessage("Ignoring Brightness Changes b'cos Admin has opened settings");
                            }
                        } catch(Throwable e) {
                            FileLogger.logException(e);
                        }

                        // the constructor replaces sTimer, so create the task before reading it
                        BrightnessTimeoutTask task = new BrightnessTimeoutTask(timeoutMillis);
                        sTimer.schedule(task, timeoutMillis);
                    }
                } else {
                    cancelTimer();
                    if(idleTime > 0) {
                        sTimer = new Timer(true);
                        BrightnessTimeoutTask task = new BrightnessTimeoutTask(timeoutMillis);
                        // Schedules only the remaining idle time; for example, timeout 30000 with
                        // idle 12000 runs again in 18000 ms. If idleTime is zero or negative,
                        // nothing is re-armed.
                        sTimer.schedule(task, timeoutMillis - idleTime);
                    }
                }
            }
        } catch(Exception e) {
                    FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

}
