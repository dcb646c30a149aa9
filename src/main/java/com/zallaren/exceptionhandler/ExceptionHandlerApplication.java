package com.zallaren.exceptionhandler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zallaren.anr.AnrWatchDog;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.watchdogutil.NixWatchDog;

/**
 * ExceptionHandlerApplication class is an abstract subclass of
 * {@link android.app.Application} class. A subclass should override this
 * class and provide implementations for the abstract methods. Basically the
 * capability of this class is to be aware of an application crash and
 * automatically send a report about the crash (if opted in).
 *
 */
public abstract class ExceptionHandlerApplication extends Application
        implements Thread.UncaughtExceptionHandler {

    /**
     * reportingEnabled is static and shared by the whole process.
     */
    public static boolean reportingEnabled = false;

    PackageInfo packageInfo;

    public static AnrWatchDog crashReporter;

    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns true if this app is the default home screen app
     * 
     * @return boolean
     */
    public static final boolean isAppOnHomeScreen() {

        // Returns false before onCreate has set the context.
        Context context = getAppContext();

        if (context != null) {

            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME);

            PackageManager packMan = context.getPackageManager();
            ResolveInfo resolveInfo = packMan.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo.activityInfo.packageName
                    .equals(context.getPackageName())) {
                return true;
            }

        }
        return false;

    }

    public abstract void initialize();

    public abstract void onAppCrash(Throwable ex);

    @Override
    // register as an UncaughtExceptionHandler
    public void onCreate() {

        super.onCreate();

        // Set before initialize so subclasses can use getAppContext from there.
        appContext = getApplicationContext();
        initialize();

        PackageManager packageManager = appContext.getPackageManager();
        try {
            // If this lookup fails, packageInfo stays null, and CrashReportSender reads it to
            // build the mail subject.
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The report left by a previous crash is sent off the main thread.
        new Thread(new CrashReportSender(this, packageManager)).start();
        // The crash handler is installed only when printToConsole is set. The ANR watchdog also
        // needs logToFile.
        if (FileLogger.printToConsole) {
            if (FileLogger.logToFile) {
                AnrWatchDog.startWatchdog();
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        NixWatchDog.startWatchDog();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        FileLogger.logException(ex);
        // Flushed before onAppCrash so the trace is on disk before the subclass handler runs.
        FileLogger.flush();
        FileLogger.logWarning(
                "entering into method uncaught exception");
        onAppCrash(ex);
        
    }

    /**
     * Returns the restart delay in ms and stores it. A repeated crash doubles the stored delay,
     * capped at 60000. Otherwise the delay resets to 2000. Example: stored 8000 gives 16000, and
     * stored 40000 gives 60000.
     */
    public final int throttleCrash(DeviceSettings settingsProvider, Throwable ex) {
        int delay = 2000;
        String crashReason = ex.getClass().getCanonicalName();
        String lastCrashReason = settingsProvider.getLastCrash();
        long lastCrashTime = settingsProvider.getLastCrashTime();
        long now = System.currentTimeMillis();

        // && binds tighter than ||. The 100000 ms window applies only when both reasons are blank.
        // The same non-blank class name counts as a repeat at any distance in time.
        if (now - lastCrashTime < 100000 && CommonUtils.isBlank(lastCrashReason)
                && CommonUtils.isBlank(crashReason)
                || !CommonUtils.isBlank(crashReason) && !CommonUtils.isBlank(lastCrashReason) && crashReason.equals(lastCrashReason)) {
            delay = 2 * settingsProvider.getRestartDelay();
            delay = delay > 60 * 1000 ? 60 * 1000 : delay;
        } else {
            // Only a new reason is recorded. The crash time is updated in both cases.
            settingsProvider.setLastCrash(crashReason);
        }
        settingsProvider.setRestartDelay(delay);
        settingsProvider.setLastCrashTime(now);
        return delay;
    }

}
