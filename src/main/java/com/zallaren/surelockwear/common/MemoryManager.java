/*
 * Measures free memory, kills background processes and owns the repeating timer that runs both
 * through MemoryCleanupTask. Total memory comes from the first line of /proc/meminfo and available
 * memory from ActivityManager. scheduleMemoryCleanup cancels any earlier timer before creating a
 * new one, so repeated calls replace the timer rather than add another. cancelMemoryCleanup clears
 * the field so the next schedule starts fresh.
 */
package com.zallaren.surelockwear.common;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;

public class MemoryManager {

    /**
     * Null when no cleanup is scheduled; set by scheduleMemoryCleanup and reset by
     * cancelMemoryCleanup.
     */
    private static Timer memoryTimer;

    public static long getAvailableMemoryPercent() {
        FileLogger.logEntry();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) SureLockSettings.deviceSettings.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        long total = readTotalMemory();

        // 101 signals an unknown total and lies above any real percentage, so callers comparing it
        // to a threshold skip cleanup.
        if (total <= 0)
            return 101;

        // For example, 512 MiB available of 2 GiB total gives 25.0; the cast truncates, so 25.9
        // would also give 25.
        double percent = (((memoryInfo.availMem) * 1.0 / total) * 100);
        FileLogger.logExit();
        return (long) percent;
    }

    public static void killBackgroundApps() {

        FileLogger.logEntry();
        Long time = System.currentTimeMillis();
        try {
            ActivityManager activityManager = (ActivityManager) SureLockSettings.deviceSettings.context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            MemoryInfo mi = new MemoryInfo();

            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
                FileLogger.logMessage("Available memory before closing all apps " + mi.availMem);

                List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

                for (RunningAppProcessInfo rai : runningProcesses) {
                    if(activityManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
                        FileLogger.logMessage("Killing " + rai.processName);
                        // Processes whose names contain any of these three substrings, this app's
                        // own included, are left running.
                        if(rai.processName.contains("surelock")
                                || rai.processName.contains("supersu")
                                || rai.processName.contains("superuser")){
                            FileLogger.logMessage("Ignored apps " + rai.processName);
                            continue;
                        }
                        activityManager.killBackgroundProcesses(rai.processName);
                        // Each killed process name is reported to the application instance after
                        // the kill request.
                        SureLockApplication.getInstance(SureLockSettings.deviceSettings.context).notifyProcessKilled(rai.processName);
                    }
                }
                activityManager.getMemoryInfo(mi);
                FileLogger.logMessage("Available memory after closing all apps " + mi.availMem);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        } finally {
            FileLogger.logExit();
            // Measured in finally so the duration is logged even when the loop throws.
            long duration = System.currentTimeMillis() - time;
            FileLogger.logMessage("Time taken to kill apps" + Long.toString(duration));
        }

    }

    public static void scheduleMemoryCleanup() {
        // cancel memory cleanup if it's already scheduled
        if (memoryTimer != null)
            cancelMemoryCleanup();
        if (SureLockSettings.isMemoryManagement()) {
            int cleanupInterval = SureLockSettings.getMemoryManagementDelay();
            // Intervals below two minutes are raised, so a 60000 ms setting runs every 120000 ms.
            if (cleanupInterval < 120 * 1000)
                cleanupInterval = 120 * 1000;
            // A daemon timer thread does not keep the process alive; the first run comes one full
            // interval after scheduling.
            memoryTimer = new Timer("memoryManagement_timer", true);
            memoryTimer.scheduleAtFixedRate(new MemoryCleanupTask(), cleanupInterval, cleanupInterval);
        }
    }

    public static void cancelMemoryCleanup() {
        if (memoryTimer != null) {
            try {
                memoryTimer.cancel();
                memoryTimer = null;
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    }

    private static long readTotalMemory() {
        long total = 0;
        FileLogger.logEntry();
        try {
            // Reads only the first line, which holds the total in kB, such as "MemTotal:   2048000
            // kB".
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")), 1000);
            String arr[] = br.readLine().split(" ");
            br.close();
            // Splitting on single spaces yields empty strings and words, and only tokens that
            // parse as numbers are summed, so 2048000 kB becomes 2097152000 bytes. On an
            // IOException the total stays 0.
            for (String s : arr) {
                try {
                    total += Long.parseLong(s);
                } catch (Exception e) {
                    continue;
                }
            }
            total *= 1024L;// since it is in kb
        } catch (IOException io) {
            FileLogger.logException(io);
        }
        FileLogger.logExit();
        return total;
    }

}
