/*
 * Self-rescheduling timer task that acts when HUDView has recorded no user action for the
 * configured idle time. All its state is static: one timer, the timeout, and currentTask, the
 * newest task built. Building a task cancels the old timer, creates a new one and makes itself
 * current, so only the newest task acts. Each run schedules its successor on that new timer, and
 * cancelTimer nulls the timer, which ends the chain.
 */
package com.zallaren.surelockwear.idletimeout;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.WakeupActivity;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Timer;
import java.util.TimerTask;

public class IdleTimeoutTask extends TimerTask {
    private static long idleTimeoutMillis;

    public static Timer timer = new Timer(true);

    /**
     * After this the timer is null. scheduleTimeout still works because the constructor creates a
     * new one, but a running task that sees null does not reschedule.
     */
    public static synchronized void cancelTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            try {
                timer.purge();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            timer = null;
        }
    }

    public static synchronized void scheduleTimeout(long timeout) {
        IdleTimeoutTask task = new IdleTimeoutTask(timeout);
        // The timer used here is the one the constructor just created. The extra 10 ms means that
        // if the last action was at scheduling time, a 60000 ms timeout first runs with 60010 ms
        // idle and acts.
        timer.schedule(task, timeout + 10);
    }

    public static long getIdleTimeoutMillis() {
        return idleTimeoutMillis;
    }

    public static IdleTimeoutTask currentTask = null;

    private IdleTimeoutTask(long timeout) {
        // Cancelling discards tasks queued on the old timer; a task already running keeps going.
        cancelTimer();
        timer = new Timer("IdleTimeout", true);
        idleTimeoutMillis = timeout;
        currentTask = this;
    }

    @Override
    public void run() {
        FileLogger.logEntry();
        try {
            // Only the newest task acts; a superseded one that still runs does nothing.
            if (this == currentTask) {
                long idleTimeToProcess = System.currentTimeMillis() - HUDView.getLastUserActionTime();
                if (idleTimeToProcess >= idleTimeoutMillis) {
                    FileLogger.logMessage("System was idle for :" + idleTimeoutMillis);
                    // With a zero timeout the idle check always passes, but nothing is done and no
                    // successor is scheduled, so the chain stops.
                    if (idleTimeoutMillis > 0) {
                        // Any Throwable from the actions below is logged, so the reschedule after
                        // them still runs.
                        try {
                            // While the admin lock is active the timeout actions are skipped, but
                            // rescheduling below still happens.
                            if (!HomeScreen.isLockActive()) {
                                Context ctx = SureLockSettings.settings.context;
                                if (SureLockSettings.isBatteryRefreshEnabled()) {
                                    HomeScreen.refreshBatteryState();
                                }
                                // When a policy is applied, the system screen-off timeout is set
                                // to getRetryCount's value if it differs from the current one.
                                if(SureLockSettings.settings.isPolicyApplied() && SureLockSettings.settings.getRetryCount() != SureLockHelper.getScreenOffTimeout()){
                                    Settings.System.putInt(SureLockSettings.settings.context.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,SureLockSettings.settings.getRetryCount());
                                }
                                int preventSuspend = DeviceSettings.getPreventSuspend(ctx, DeviceSettings.currentUser);
                                // If a non-"none" idle-timeout app is set, a delayed home-screen
                                // task is scheduled when the top app is allowed. Otherwise the
                                // device is woken through device admin or WakeupActivity. Nothing
                                // runs while a screensaver is on top.
                                if (preventSuspend == 2 || DeviceSettings.isIdleTimeoutEnabled(ctx, DeviceSettings.currentUser)) {
                                    if (!SureLockHelper.isScreensaverTop()) {
                                        if (!CommonUtils.isNullOrEmpty(SureLockSettings.getIdleTimeoutApp())
                                                && !SureLockSettings.getIdleTimeoutApp().equalsIgnoreCase("none")) {
                                            if (SureLockHelper.isTopAppAllowed()) {
                                                HomeScreen.scheduleDelayedTask();
                                            }
                                        } else {
                                            if (DeviceAdmin.isAdminSupported()) {
                                                DeviceAdmin.forceWakeup();
                                            } else {
                                                ctx.startActivity(new Intent(ctx, WakeupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND));
                                            }
                                        }
                                    }
                                }
                                SureLockHelper.checkSystemTimeoutWithTag(ctx, DeviceSettings.currentUser);
                            } else {
                                FileLogger.logMessage("Ignoring Force-HomeScreen-on-Timeout b'cos Admin has opened settings");
                            }
                        } catch (Throwable e) {
                            FileLogger.logException(e);
                        }
                        synchronized (IdleTimeoutTask.class) {
                            if (this == currentTask && timer != null) {
                                // The successor fires a full timeout later, so while the user
                                // stays idle the actions repeat every idleTimeoutMillis.
                                IdleTimeoutTask task = new IdleTimeoutTask(idleTimeoutMillis);
                                timer.schedule(task, idleTimeoutMillis);
                            }
                        }
                    }
                } else {
                    // Not idle yet, so wait only the remaining time. Example: 60000 ms timeout and
                    // 20000 ms idle gives 40000 ms.
                    // At zero or negative idle time the full timeout is waited.
                    synchronized (IdleTimeoutTask.class) {
                        if (this == currentTask && timer != null) {
                            cancelTimer();
                            timer = new Timer(true);
                            IdleTimeoutTask task = new IdleTimeoutTask(idleTimeoutMillis);
                            // The constructor has replaced the timer again, and this schedule call
                            // uses that replacement.
                            timer.schedule(task, idleTimeoutMillis - Math.max(idleTimeToProcess, 0));
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }
}
