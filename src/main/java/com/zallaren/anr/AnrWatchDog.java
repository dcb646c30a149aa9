/*
 * Runs a background polling thread that watches the system's list of processes in an error state.
 * When this app's own process is listed as not responding, it builds an ANR report, passes it to
 * the settings provider, schedules a relaunch and exits the process. startWatchdog tells the
 * previous thread to stop before starting a new one. The static instance field and the running
 * flag together end the loop of any thread that is no longer current. The thread also stops itself
 * once the app is no longer on the home screen.
 */
package com.zallaren.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.exceptionhandler.ExceptionHandlerApplication;
import com.zallaren.report.CrashReportBuilder;

import java.util.List;

public class AnrWatchDog extends Thread {
    private boolean running = true;
    /**
     * Set once this thread has acted on an ANR so the same error entry is not handled twice;
     * cleared whenever the system reports no processes in error.
     */
    private boolean anrReported = false;
    private ActivityManager activityManager;
    /**
     * Last constructed watchdog; a run loop continues only while it is this object, so
     * constructing a new one ends an older loop even if stopWatchdog was never called on it.
     */
    private static AnrWatchDog instance;
    /**
     * Overwritten at the start of every loop iteration, so the constructor's value is replaced
     * before the first sleep.
     */
    private int pollIntervalMs;

    private AnrWatchDog() {
        this(3000);
    }

    private AnrWatchDog(int pollIntervalMs) {
        running = true;
        this.pollIntervalMs = pollIntervalMs;
        anrReported = false;
        instance = this;
        activityManager = (ActivityManager) ExceptionHandlerApplication.getAppContext().getSystemService(
                Context.ACTIVITY_SERVICE);
    }

    /**
     * The previous thread is told to stop before a replacement is created, and no new thread is
     * started at all when console printing is off.
     */
    public static void startWatchdog() {
        try {
            stopWatchdog();
            if (FileLogger.printToConsole) {
                ExceptionHandlerApplication.crashReporter = new AnrWatchDog();
                ExceptionHandlerApplication.crashReporter.start();
            }
        } catch (Throwable e) {
            com.zallaren.common.tool.FileLogger.logException(e);
        }
    }

    /**
     * Passing a null receiver returns the last sticky battery broadcast without registering
     * anything. Only AC and USB count as charging, so any other plug type, or -1 when the extra is
     * absent, gives false.
     */
    private static boolean isCharging(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * The flag is cleared before the interrupt so that, after the interrupted sleep is caught
     * inside the loop, the loop condition fails and the thread ends instead of polling again.
     */
    private static void stopWatchdog() {
        try {
            if (ExceptionHandlerApplication.crashReporter != null) {
                ExceptionHandlerApplication.crashReporter.running = false;
                ExceptionHandlerApplication.crashReporter.interrupt();
                ExceptionHandlerApplication.crashReporter = null;
            }
        } catch (Throwable e) {
            com.zallaren.common.tool.FileLogger.logException(e);
        }
    }

    @Override
    public void run() {
        while (running && this == instance) {
            try {
                // Polls every 2000 ms on AC or USB power and every 3000 ms otherwise.
                pollIntervalMs = isCharging(ExceptionHandlerApplication.getAppContext()) ? 2000 : 3000;
                Thread.sleep(pollIntervalMs);
                boolean isAppOnHomeScreen = ExceptionHandlerApplication.isAppOnHomeScreen();
                // Error states are checked only while console printing is on, reporting is
                // disabled and the app is on the home screen. Off the home screen the thread
                // stops; in the remaining cases it just sleeps again.
                if (FileLogger.printToConsole && !ExceptionHandlerApplication.reportingEnabled && isAppOnHomeScreen) {
                    if (activityManager == null) {
                        activityManager = (ActivityManager) ExceptionHandlerApplication.getAppContext()
                                .getSystemService(Context.ACTIVITY_SERVICE);
                    }

                    List<ProcessErrorStateInfo> procErrors = activityManager.getProcessesInErrorState();

                    // A null list means no process is in error, so the flag is reset and a later
                    // ANR will be reported again.
                    if (procErrors == null) {
                        anrReported = false;
                        continue;
                    }
                    if (!anrReported) {
                        for (ProcessErrorStateInfo processErrorStateInfo : procErrors) {
                            com.zallaren.common.tool.FileLogger.logWarning("process " + processErrorStateInfo.processName);
                            // Entries for other processes are logged but ignored; only an entry
                            // whose process name equals this app's package name can trigger a
                            // report.
                            if (processErrorStateInfo.processName.equals(ExceptionHandlerApplication.getAppContext()
                                    .getPackageName())) {
                                if (processErrorStateInfo.condition == ProcessErrorStateInfo.NOT_RESPONDING) {
                                    if (!anrReported) {
                                        anrReported = true;
                                        com.zallaren.common.tool.FileLogger.logWarning("Anr has occured,restarting application, "
                                                + Thread.currentThread().getId());
                                        String errorReport = CrashReportBuilder.buildAnrReport(processErrorStateInfo,
                                                ExceptionHandlerApplication.getAppContext());
                                        if (ImportExportSettings.settingsProvider != null) {

                                            ImportExportSettings.settingsProvider.setApplicationCrashed(errorReport);
                                        }

                                        com.zallaren.common.tool.FileLogger
                                                .logMessage("SureFox uncaught exception,restarting ");
                                        // Schedule a relaunch of the app, then kill the current process
                                        Context context = ExceptionHandlerApplication.getAppContext();
                                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                                                context.getPackageName());
                                        PendingIntent mPendingIntent = PendingIntent.getActivity(
                                                context.getApplicationContext(), 0, intent, 0);
                                        AlarmManager mgr = (AlarmManager) context
                                                .getSystemService(Context.ALARM_SERVICE);
                                        // The launch intent fires 2000 ms after the current
                                        // wall-clock time, which lets this process exit first;
                                        // logs are flushed before exit so buffered entries are
                                        // written.
                                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);
                                        com.zallaren.common.tool.FileLogger.flush();
                                        System.exit(0);
                                    }
                                }
                            }

                        }
                    }
                } else if (!isAppOnHomeScreen) {
                    // Leaving the home screen ends this thread for good; startWatchdog must be
                    // called again to resume watching.
                    this.running = false;
                }

            } catch (InterruptedException e) {
                // An interrupt from stopWatchdog lands here, after which the loop rechecks running
                // and exits.
                Log.i("ANRWatchDog", "Interrupted");
                com.zallaren.common.tool.FileLogger.logException(e);
            }
        }
    }
}
