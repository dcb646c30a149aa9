/*
 * Polls the foreground activity on a background thread and sends the user back to the kiosk home
 * screen when that activity is not allowed. run() loads the allowed-package map from
 * LicenseManager.activeItems and then loops. Each pass, checkForegroundApp() reads
 * SureLockService.lastActivity and decides through isAllowed(), reusing the last verdict while the
 * component is unchanged. On a block, run() relaunches HomeScreen in a way chosen by the launch
 * mode. Static fields are shared with HomeScreen and SureLockService, and recentActivities is
 * guarded by synchronizing on the list itself. Creating a new watchdog replaces instance, which
 * makes any older thread leave its loop.
 */
package com.zallaren.surelockwear.service;

import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.SecurityManagerSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class AppWatchdog extends Thread
{
    public static Boolean overrideFlag = null;
    public static boolean reloadFlag = false;
    public static String topPackageName = null;
    public static String topClassName = null;
    public static final String homePackageName = HomeScreen.class.getPackage().getName();
    /**
     * Maps a package name to the set of activity names stored for it by reloadAllowedApps(); a
     * package that is not a key fails the final check in isAllowed().
     */
    public static final Map<String, java.util.SortedSet<String>> allowedAppsByPackage = Collections.synchronizedMap(new HashMap<String, java.util.SortedSet<String>>());
    public static boolean suspended = false;
    /**
     * Set by the constructor; run() keeps looping only while this still points at its own thread,
     * so the most recently created watchdog is the one that keeps polling.
     */
    public static AppWatchdog instance = null;
    /**
     * Activity history, cleared whenever an activity of a launchable package is recorded, so it
     * holds the last launchable activity plus the ones opened after it.
     */
    public static java.util.List<ComponentName> recentActivities = new ArrayList<>();
    /**
     * Set by checkUsageTimeout() when a blocked app came up soon after a switch; consumed there in
     * launch mode 0, otherwise read by run() to choose HomeScreen.setIntentFlagsA().
     */
    public static boolean homeRedirectPending = false;
    /**
     * Reference point for the redirect window in checkUsageTimeout(); resetSwitchTime() refreshes
     * it only on Lollipop and later.
     */
    public static long lastSwitchTime = System.currentTimeMillis();
    public static String lastState = "";

    private static UsageStatsManager usageStatsManager = null;
    private static boolean usageStatsUnavailable = false;
    public boolean running = true;

    /**
     * Per-package idle timeouts taken from the launch items, filled only while limitsEnabled
     * holds; the value is sent to the service when that package comes to the front.
     */
    private final Map<String, Integer> appTimeLimits = Collections.synchronizedMap(new HashMap<String, Integer>());
    private boolean limitsEnabled = false;
    /**
     * Component and verdict from the previous poll; an unchanged component reuses lastAllowed
     * instead of calling isAllowed() again.
     */
    private ComponentName lastComponent = null;
    private boolean lastAllowed = false;
    private boolean pendingCheck = false;
    private boolean restrictedMode = false;
    private boolean reportToServer = false;
    private boolean reportDenied = false;
    private boolean killBlockedApps = false;
    private boolean filterByList = false;
    /**
     * Limits the emergency reload inside isAllowed() to once per run() call.
     */
    private boolean reloadAttempted = false;
    /**
     * Sleep between polls in ms: 333 unless a configured interval is set. With no configured
     * interval it grows by 1 ms per poll up to 5000 and drops back to 333 after each block.
     */
    private int pollIntervalMs = 333;
    /**
     * Slack added to pollIntervalMs for the redirect window in checkUsageTimeout(); run() computes
     * it from the launch mode.
     */
    private long pollExtraMs = 500;
    private int configuredInterval = 0;

    public AppWatchdog()
    {
        instance = this;
    }

    /**
     * Starts HomeScreen from the service context as a new task, excluded from recents. When
     * HomeScreen.mainMenuLaunched is set, the flag is consumed instead and no activity is started,
     * so one launch is skipped per set flag. Any failure falls back to the system home intent
     * (ACTION_MAIN with CATEGORY_HOME).
     */
    public static void launchHomeScreen()
    {
        try
        {
            if (!HomeScreen.mainMenuLaunched)
            {
                Intent mainActivity = new Intent(SureLockService.instance, HomeScreen.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.addFlags(Intent.FLAG_FROM_BACKGROUND);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                SureLockService.instance.startActivity(mainActivity);
            }
            else
            {
                HomeScreen.mainMenuLaunched = false;
            }
        }
        catch (Throwable ex)
        {
            FileLogger.logException(ex);
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.addFlags(Intent.FLAG_FROM_BACKGROUND);
            startMain.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            SureLockService.instance.startActivity(startMain);
        }
    }

    /**
     * Records cn in recentActivities, clearing the list first if the package has a launch intent.
     * Example: launchable A, then a non-launchable activity S, gives [A, S]; a later launchable B
     * gives [B]. A null cn is ignored.
     */
    public static void rememberComponent(ComponentName cn)
    {
        if (cn != null)
        {
            synchronized (recentActivities)
            {
                Intent i = SureLockService.instance.getPackageManager().getLaunchIntentForPackage(cn.getPackageName());
                if (i != null)
                {
                    recentActivities.clear();
                }
                recentActivities.add(cn);
            }
        }
    }

    /**
     * Acts only for blocked components, and only with redirect-on-blocked enabled for the current
     * user. A blocked app outside systemPackages marks a redirect as pending when it appears
     * within pollIntervalMs + pollExtraMs of lastSwitchTime, for example 333 + 1000 = 1333 ms. In
     * launch mode 0 the pending redirect becomes a 100 ms delayed HomeScreen check and is cleared
     * at once; in other modes the flag stays set for run().
     */
    private void checkUsageTimeout(boolean allowed, ComponentName topActivityName)
    {
        if (!allowed && DeviceSettings.isRedirectOnBlockedApp(SureLockSettings.appConfig.context, DeviceSettings.currentUser))
        {
            if (!systemPackages.contains(topActivityName.getPackageName()) &&
                    System.currentTimeMillis() - lastSwitchTime <= pollIntervalMs + pollExtraMs)
            {
                homeRedirectPending = true;
            }
            if (homeRedirectPending && SureLockSettings.getLaunchMode() == 0)
            {
                HomeScreen.postDelayedCheck(100);
                homeRedirectPending = false;
            }
        }
    }

    /**
     * Decides in order. Everything is allowed while WatchfaceReceiver.enabled is set. The kiosk's
     * own package is allowed, with focus updated if a launch is pending. The device-admin prompt
     * passes while an admin request or the launch lock is active. The listed agreement dialog
     * passes. Anything else must be a key of allowedAppsByPackage.
     */
    private final boolean isAllowed(String cn, String pkg)
    {
        if (WatchfaceReceiver.enabled)
        {
            return true;
        }
        if (pkg.equals(homePackageName))
        {
            if (HomeScreen.isPendingLaunch())
            {
                HomeScreen.updateFocusState();
            }
            return true;
        }
        if ((SecurityManagerSettings.adminRequestPending || HomeScreen.launchLocked)
                && "com.android.settings.DeviceAdminAdd".equals(cn))
            return true;

        // Check ELM Library for User Agreement
        if ("com.sec.esdk.elm.useragreement.ConfirmDialog".equals(cn))
        {
            return true;
        }

        FileLogger.logMessage("Allowed apps count = " + String.valueOf(allowedAppsByPackage.size()));

        // Reloads the map once per run() when it looks stale: no active items, an empty map, or,
        // when not filtering by folder, a map size that differs from the active item count.
        // reloadAttempted keeps a persistent mismatch from reloading on every poll.
        if (!reloadAttempted && LicenseManager.activeItems != null && allowedAppsByPackage != null &&
                (LicenseManager.activeItems.size() == 0 || allowedAppsByPackage.size() == 0 ||
                        (!filterByList && LicenseManager.activeItems.size() != allowedAppsByPackage.size())))
        {
            FileLogger.logMessage("Something went wrong reload allowed apps before blocking");
            reloadAllowedApps();
            reloadAttempted = true;
            FileLogger.logMessage("Allowed apps count = " + String.valueOf(allowedAppsByPackage.size()));
        }

        if (allowedAppsByPackage.containsKey(pkg))
        {
            java.util.SortedSet<String> allowedClasses = allowedAppsByPackage.get(pkg);


            // On Lollipop and later, while usageStatsManager is null and not marked unavailable,
            // any mapped package passes. Otherwise the package passes only if its set is non-null
            // and contains neither the full class name nor the name with the package prefix
            // stripped, so com.x.Main is also checked as Main.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && usageStatsManager == null && !usageStatsUnavailable) || (allowedClasses != null &&
                    !allowedClasses.contains(cn) && !allowedClasses.contains(cn.replace(pkg + ".", "")));
        }
        return false;
    }

    public static void resetSwitchTime()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds allowedAppsByPackage and appTimeLimits from LicenseManager.activeItems, enumerating
     * applications first if that list is empty. With filterByList and an open folder, only items
     * whose index is in that folder's id list are taken.
     */
    private void reloadAllowedApps()
    {
        FileLogger.logEntry();

        allowedAppsByPackage.clear();
        appTimeLimits.clear();
        limitsEnabled = DeviceSettings.isIdleTimeoutEnabled(SureLockSettings.appConfig.context, DeviceSettings.currentUser);
        int idleTimeout = DeviceSettings.getIdleTimeout(SureLockSettings.appConfig.context, DeviceSettings.currentUser);

        if (LicenseManager.activeItems.isEmpty())
        {
            HomeScreen.enumerateApplications();
        }

        boolean hasPending = false;
        java.util.List<Integer> folderIds = new ArrayList<Integer>();

        if (filterByList && HomeScreen.getInstance() != null && HomeScreen.getInstance().currentFolderIndex != -1)
        {
            folderIds = SureLockHelper.collectFolderIds(SureLockSettings.appConfig.context, DeviceSettings.currentUser, HomeScreen.getInstance().currentFolderIndex);
        }

        for (LaunchItem currentItem : LicenseManager.activeItems)
        {
            if (filterByList && !folderIds.contains(currentItem.index))
                continue;

            if (allowedAppsByPackage.containsKey(currentItem.packageName))
            {
                // The map holds the first item's own activityNames set, not a copy, so later items
                // of the same package add their names into that item's set.
                if (currentItem.activityNames != null) allowedAppsByPackage.get(currentItem.packageName).addAll(currentItem.activityNames);
            }
            else
            {
                allowedAppsByPackage.put(currentItem.packageName, currentItem.activityNames);
            }

            // A per-app timeout is kept only for the first qualifying item of a package: it must
            // sit outside any folder (folderId -1) and have a positive column value that differs
            // from the global idle timeout. With a global timeout of 60, column 120 records 120
            // and column 60 records nothing.
            if (limitsEnabled && !appTimeLimits.containsKey(currentItem.packageName) && idleTimeout >= 0)
            {
                if (currentItem.column > 0 && currentItem.column != idleTimeout)
                    if (currentItem.folderId == -1)
                    {
                        hasPending = true;
                        appTimeLimits.put(currentItem.packageName, currentItem.column);
                    }
            }
        }

        // Turns per-app limits off when no item produced an entry, so checkForegroundApp() skips
        // the timeout handling.
        limitsEnabled = limitsEnabled & hasPending;

        LicenseManager.inactiveItems.clear();
        LicenseManager.inactiveItems.addAll(SureLockHelper.getApplicationItems());

        FileLogger.logExit();
    }

    /**
     * Packages that do not set homeRedirectPending in checkUsageTimeout() even when blocked.
     */
    private final List<String> systemPackages = Collections.unmodifiableList(Arrays.asList("com.android.providers.telephony", "com.android.launcher"));
    Intent pendingIntent = null;
    ComponentName topComponent = null;

    /**
     * Returns whether the current foreground component may stay. When HomeScreen reports the lock
     * as active, it clears running to end the loop, resets the accessibility service and returns
     * true. While suspended it returns true without checking anything.
     */
    private final boolean checkForegroundApp()
    {
        if (HomeScreen.isLockActive())
        {
            running = false;
            LicenseManager.resetAccessibilityService(SureLockService.instance, false);
            FileLogger.logMessage("WatchDog stopped because Admin has opened settings");
        }
        else if (!suspended)
        {
            topComponent = SureLockService.lastActivity;

            try
            {
                if(topComponent!=null)
                {
                    System.out.println("Top activity name"+topComponent);
                    // The package installer is let through before any caching or blocking.
                    if(topComponent.getPackageName().equals("com.google.android.packageinstaller"))
                        return true;
                }

            }
            catch (Exception e)
            {
                // A failure while reading the component counts as blocked, so run() redirects
                // home.
                return false;
            }


            // On Lollipop and later, a missing component or a blank package counts as blocked, and
            // lastComponent is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (topComponent == null || CommonUtils.isBlank(topComponent.getPackageName())))
            {
                lastAllowed = false;
            }
            else
            {
                // For the same component as the last poll, the verdict is reused, but
                // checkUsageTimeout() still runs so a redirect window can open.
                if (lastComponent != null && lastComponent.equals(topComponent))
                {
                    checkUsageTimeout(lastAllowed, topComponent);

                    return lastAllowed;
                }
                lastComponent = topComponent;

                // Returning to the kiosk home is allowed. With per-app limits active, message 2116
                // is re-queued, and removing it first keeps only one pending.
                if (topComponent.getPackageName().equals(homePackageName))
                {
                    if (limitsEnabled)
                    {
                        if (SureLockService.handler != null)
                        {
                            SureLockService.handler.removeMessages(2116);
                            SureLockService.handler.sendEmptyMessage(2116);
                        }
                    }
                    lastAllowed = true;
                } else {
                    boolean allowed = isAllowed(topComponent.getClassName(), topComponent.getPackageName());
                    lastAllowed = allowed;

                    try
                    {
                        checkUsageTimeout(allowed, topComponent);
                    }
                    catch(Exception ex)
                    {
                        FileLogger.logException(ex);
                    }

                    // A package with its own limit sends that value; any other package restores
                    // the default idle timeout.
                    if (limitsEnabled)
                    {
                        if (appTimeLimits.containsKey(topComponent.getPackageName()))
                        {
                            int appTimeout = appTimeLimits.get(topComponent.getPackageName());
                            SureLockService.sendIdleTimeout(appTimeout);
                        }
                        else
                        {
                            SureLockService.resetIdleTimeout();
                        }
                    }

                    // Either reporting option sends both the email and the alert notification; the
                    // alert's first argument is true when the app was blocked.
                    if (reportToServer || reportDenied)
                    {
                        SureLockHelper.sendEmailAsync(allowed, topComponent.getPackageName(), topComponent.getClassName(),
                                SureLockHelper.getAppLabelOrUnknown(SureLockService.instance, topComponent.getPackageName()));

                        SureLockHelper.sendAlertNotification(!allowed, topComponent.getPackageName(), topComponent.getClassName(),
                                SureLockHelper.getAppLabelOrUnknown(SureLockService.instance, topComponent.getPackageName()));
                    }
                }

                // For a blocked component, this optionally kills the package and reloads the map
                // if the counts diverge. It also removes the last history entry when that entry
                // belongs to the blocked package.
                if(!lastAllowed)
                {
                    if (killBlockedApps)
                    {
                        try
                        {
                            SureLockApplication.getAgent(SureLockSettings.appConfig.context).killApp(topComponent.getPackageName());
                        }
                        catch (Exception exceptionKillingApps)
                        {
                            FileLogger.logException(exceptionKillingApps);
                        }
                    }

                    // condition to reload allowed apps in case of a mismatch in no. of allowed apps
                    if (!filterByList && LicenseManager.activeItems != null && allowedAppsByPackage != null
                            && LicenseManager.activeItems.size() != allowedAppsByPackage.size())
                    {
                        FileLogger.logMessage("Something went wrong reload allowed apps");
                        reloadAllowedApps();
                    }
                    synchronized (recentActivities)
                    {
                        if (topComponent != null && recentActivities.size() > 0 && topComponent.getPackageName().equalsIgnoreCase(recentActivities.get(recentActivities.size() - 1).getPackageName()))
                        {
                            recentActivities.remove(recentActivities.size() - 1);
                        }
                    }
                } else if(!(StringUtils.containsIgnoreCase(topComponent.getPackageName(), "SureLock")))
                {
                    synchronized (recentActivities)
                    {
                        final Intent homeIntent = SureLockService.instance.getPackageManager().getLaunchIntentForPackage(topComponent.getPackageName());
                        if (homeIntent != null) recentActivities.clear();
                        recentActivities.add(topComponent);
                    }
                }
            }

            return lastAllowed;
        }

        // Nothing was checked, so the foreground app counts as allowed
        return true;
    }

    /**
     * Refreshes only restrictedMode; the other options are read once at the start of run().
     */
    public void refreshSettings()
    {
        restrictedMode = DeviceSettings.isSuppressSystemDialogs(SureLockSettings.appConfig.context, DeviceSettings.currentUser);
    }

    /**
     * Loads the allowed apps and options, then sets pollExtraMs. It is 500 plus the single-app
     * delay (at least 100) when a launch is pending, 1000 in launch mode 1 or 0, and 500
     * otherwise. For example, a pending launch with a delay of 50 gives 500 + 100 = 600.
     */
    @Override
    public final void run()
    {
        reloadAllowedApps();
        restrictedMode = DeviceSettings.isSuppressSystemDialogs(SureLockService.instance, DeviceSettings.currentUser);
        killBlockedApps = DeviceSettings.isKillUnallowedApps(SureLockSettings.appConfig.context, DeviceSettings.currentUser);
        reportToServer = SureLockSettings.isReportToServer();
        reportDenied =  SureLockSettings.isReportDenied();

        lastComponent = null;

        pollExtraMs = 500;

        if (HomeScreen.isPendingLaunch())
        {
            int delay = DeviceSettings.getSingleAppDelay(SureLockSettings.appConfig.context, DeviceSettings.currentUser);
            if (delay < 100) delay = 100;
            pollExtraMs += delay;
        }
        else if (SureLockSettings.getLaunchMode() == 1)
        {
            pollExtraMs += 500;
        }
        else if (SureLockSettings.getLaunchMode() == 0)
        {
            pollExtraMs *= 2;
        }

        configuredInterval = SureLockSettings.appConfig.getConfiguredInterval();
        pollIntervalMs = (configuredInterval == 0 ? 333 : configuredInterval);
        reloadAttempted = false;

        // The loop ends when running is cleared or when another AppWatchdog has replaced instance.
        while (running && this == instance)
        {
            try
            {
                if (SureLockService.instance != null)
                {
                    final boolean allowed = checkForegroundApp();
                    if (!allowed)
                    {
                        lastState = "";
                        // A block resets the poll interval, so checks speed up again after the
                        // slow growth further down.
                        pollIntervalMs = (configuredInterval == 0 ? 333 : configuredInterval);

                        // With a pending launch, HomeScreen's intent flags are chosen first: set A
                        // for launch mode 2 or a pending redirect, otherwise set B.
                        if (HomeScreen.isPendingLaunch())
                        {
                            if (SureLockSettings.getLaunchMode() == 2 || homeRedirectPending)
                                HomeScreen.setIntentFlagsA();
                            else
                                HomeScreen.setIntentFlagsB();
                            int delay = DeviceSettings.getSingleAppDelay(SureLockSettings.appConfig.context, DeviceSettings.currentUser);
                            if (delay < 100) delay = 100;

                            // On KitKat and later, with a configured interval and a delay of at
                            // most 1000 ms, polling follows the delay plus 10 ms, and HomeScreen's
                            // handler gets message 60 (deduplicated) instead of a direct launch. A
                            // delay of 300 means polls every 310 ms.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && delay <= 1000 && configuredInterval != 0)
                            {
                                pollIntervalMs = delay + 10;
                                HomeScreen.getInstance().getHandler().removeMessages(60);
                                HomeScreen.getInstance().getHandler().sendEmptyMessage(60);
                            }
                            else
                            {
                                launchHomeScreen();
                            }
                        }
                        else
                        {
                            launchHomeScreen();
                            // After a direct launch, modes 1 and 2 also schedule a HomeScreen
                            // refresh; other modes do nothing more.
                            switch (SureLockSettings.getLaunchMode())
                            {
                                case 1:
                                    HomeScreen.scheduleRefreshDelayed();
                                    break;
                                case 2:
                                    HomeScreen.postRefreshShort();
                                    break;
                            }
                        }
                    }
                }
                else
                {
                    // Without a service instance the cache is cleared, so the next poll
                    // re-evaluates from scratch.
                    lastComponent = null;
                    lastAllowed = false;
                    if (SureLockService.instance != null)
                    {
                        SureLockService.instance.sendBroadcast(new Intent("com.zallaren.surelock.stoppolling"));
                    }
                }

                Thread.sleep(pollIntervalMs);
                // With no configured interval, each poll slows the next by 1 ms up to 5000 ms; for
                // example, 333 becomes 433 after 100 polls.
                if (configuredInterval == 0 && pollIntervalMs < 5000)
                    pollIntervalMs = 1 + pollIntervalMs;
            }
            catch (Throwable t)
            {
                // Every error, including an interrupt during sleep, is logged and the loop
                // continues; only running or a replaced instance stops it.
                FileLogger.logException(t);
            }
        }

        // Only the current watchdog restores the default idle timeout on exit, so a replaced
        // thread leaves its successor's per-app timeout in place.
        if (instance == this && limitsEnabled)
            SureLockService.resetIdleTimeout();
    }
}
