/*
 * A polling thread checks the foreground component against the allowed-app list and sends the user
 * back to the home screen when it is not allowed. run() reads settings once, works out the grace
 * and poll intervals, then loops while running is set and this is the current instance. Each
 * cycle, checkTopActivity reads SureLockService.lastActivity, consults isAppAllowed (which can
 * reload allowedApps from LicenseChecker.activeItems), updates idle-timeout levels and
 * diagnostics, and maintains recentComponents. A false result triggers kiosk flag changes, a
 * handler message or goHome, depending on kiosk state and launch mode. Most state is static and
 * shared; replacing instance ends the old loop.
 */
package com.zallaren.surelockwear.service;

import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SecurityManagerSettings;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public final class TopActivityWatchdog extends Thread {
    public static final String homePackageName = HomeScreen.class.getPackage().getName();
    /**
     * Maps a package name to its activity-name set. A null set is stored for items that list no
     * activity names.
     */
    public static final Map<String, SortedSet<String>> allowedApps = Collections.synchronizedMap(new HashMap<String, SortedSet<String>>());
    public static String previousPackage;
    public static String currentPackage;
    public static Boolean cachedBoolean;
    public static boolean pendingReload;
    public static boolean stopped = false;
    public static TopActivityWatchdog instance = null;
    /**
     * Trail of recently allowed components. It is cleared whenever a component whose package has a
     * launch intent is added, so it holds the last launchable app plus anything opened after it.
     * Guarded by synchronizing on the list itself.
     */
    public static List<ComponentName> recentComponents = new ArrayList<ComponentName>();
    public static boolean blockedRecently = false;
    /**
     * handleForegroundChange treats a block within pollIntervalMs + graceMs of this time as a
     * recent block.
     */
    public static long lastActivityTime = System.currentTimeMillis();
    public static String lastMessage = "";
    private static UsageStatsManager usageStatsManager = null;
    private static boolean usageStatsUnavailable = false;
    /**
     * Loop condition; volatile so a stop requested from another thread is seen by the polling
     * loop.
     */
    public volatile boolean running = true;
    /**
     * Component seen on the previous poll; a repeat skips the full check and reuses lastAllowed.
     */
    private ComponentName lastComponent = null;
    /**
     * Maps a package name to the column value of its first qualifying item; that value is sent as
     * the idle timeout while the package is in front.
     */
    private final Map<String, Integer> packageLevels = Collections.synchronizedMap(new HashMap<String, Integer>());
    private boolean levelsEnabled = false;
    private boolean lastAllowed = false;
    private boolean watchdogOption = false;
    private boolean diagnosticsLogEnabled = false;
    private boolean diagnosticsUploadEnabled = false;
    private boolean killBackgroundApps = false;
    private boolean filterByAppGroup = false;
    private boolean reloadAttempted = false;
    /**
     * Sleep between polls. With no configured interval it starts at 333 ms and grows by 1 ms per
     * poll up to 5000 ms, returning to the base after each block.
     */
    private int pollIntervalMs = 333;
    private long graceMs = 500;
    private int configuredInterval = 0;
    Intent lastIntent = null;
    ComponentName topComponent = null;

    /**
     * Brings the home activity forward from the service unless the main-menu flag is set; in that
     * case the flag is only cleared and nothing is launched. If starting the activity throws,
     * falls back to a generic ACTION_MAIN/CATEGORY_HOME intent, whose own failure is not caught.
     */
    public static void goHome() {
        try {
            if (!HomeScreen.mainMenuOpened) {
                final Intent homeIntent = new Intent(SureLockService.instance, HomeScreen.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                SureLockService.instance.startActivity(homeIntent);
            } else {
                HomeScreen.mainMenuOpened = false;
            }
        } catch (Throwable ex) {
            FileLogger.logException(ex);
            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            SureLockService.instance.startActivity(homeIntent);
        }
    }

    /**
     * Same trail rule as checkTopActivity: a launchable package starts a new trail, and null is
     * ignored.
     */
    public static void addRecentComponent(ComponentName componenetName) {
        if (componenetName != null) {
            synchronized (recentComponents) {
                if (SureLockService.instance.getPackageManager().getLaunchIntentForPackage(componenetName.getPackageName()) != null) {
                    recentComponents.clear();
                }
                recentComponents.add(componenetName);
            }
        }
    }

    public TopActivityWatchdog() {
        // Registering as instance makes any earlier watchdog's loop end at its next this ==
        // instance check.
        instance = this;
    }

    /**
     * Packages exempt from the recent-block timing check in handleForegroundChange.
     */
    private final List<String> systemPackages = Collections.unmodifiableList(Arrays.asList("com.android.providers.telephony", "com.android.launcher"));

    /**
     * Acts only for blocked components with restart-on-loop enabled. A block within pollIntervalMs
     * + graceMs of lastActivityTime sets blockedRecently, which stays set because of |=. In launch
     * mode 0 that schedules a relaunch after 100 ms and clears the flag. Example: poll 333 ms,
     * grace 1000 ms, last activity 900 ms ago gives 900 <= 1333, so it counts as recent.
     */
    private void handleForegroundChange(boolean newAllowedValue, ComponentName componentName) {
        if (!newAllowedValue && UserPrefs.isRestartAppOnLoop(SettingsStore.settings.context, UserPrefs.userId)) {
            if (!systemPackages.contains(componentName.getPackageName())) {
                blockedRecently |= System.currentTimeMillis() - lastActivityTime <= pollIntervalMs + graceMs;
            }
            if (blockedRecently && SettingsStore.getLaunchMode() == 0) {
                HomeScreen.scheduleRelaunch(100);
                blockedRecently = false;
            }
        }
    }

    /**
     * The home package is always allowed. So are the device-admin add screen while an admin
     * request is pending or kiosk is active, and one fixed confirmation dialog class. Otherwise
     * the package must be a key of allowedApps. On API 21+ with no usage stats manager and usage
     * stats not flagged unavailable, every listed package passes. Else the result is true only if
     * the set is non-null and holds neither the full class name nor the name without its package
     * prefix (a.b.Main and Main for package a.b).
     */
    private final boolean isAppAllowed(String packageName, String className) {
        if (packageName.equals(homePackageName)) {
            if (HomeScreen.isKioskActive()) {
                HomeScreen.updateFocusState();
            }
            return true;
        }

        if (((SecurityManagerSettings.adminRequestPending || HomeScreen.kioskActive) &&
                "com.android.settings.DeviceAdminAdd".equals(className)) ||
                "com.sec.esdk.elm.useragreement.ConfirmDialog".equals(className)) {
            return true;
        }
        FileLogger.logMessage("Allowed apps count = " + String.valueOf(allowedApps.size()));
        // reload the allowed apps once if the lists are empty or their counts differ
        if (!reloadAttempted && LicenseChecker.activeItems != null && allowedApps != null &&
                (LicenseChecker.activeItems.size() == 0 || allowedApps.size() == 0 ||
                        (!filterByAppGroup && LicenseChecker.activeItems.size() != allowedApps.size()))) {
            FileLogger.logMessage("Something went wrong reload allowed apps before blocking");
            // reloadAttempted is reset only at the start of run(), so this path reloads at most
            // once per run. The count check is skipped with app-group filtering because
            // reloadAllowedApps then leaves out items outside the group.
            reloadAllowedApps();
            reloadAttempted = true;
            FileLogger.logMessage("Allowed apps count = " + String.valueOf(allowedApps.size()));
        }
        if (allowedApps.containsKey(packageName)) {
            final SortedSet<String> activities = allowedApps.get(packageName);
            boolean shouldAllowHandleSplit  = android.os.Build.VERSION.SDK_INT >= 21 && usageStatsManager == null && !usageStatsUnavailable;
            return shouldAllowHandleSplit || activities != null && !activities.contains(className) &&
                    !activities.contains(className.replace(packageName + ".", ""));
        } else {
            return false;
        }
    }


    /**
     * Only recorded on API 21 and above; on older releases lastActivityTime keeps its previous
     * value.
     */
    public static void updateLastActivity() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            lastActivityTime = System.currentTimeMillis();
        }
    }

    /**
     * Rebuilds allowedApps and packageLevels from LicenseChecker.activeItems, loading the app list
     * first if it is empty. A package gets a level when idle timeout is enabled and >= 0 and one
     * of its top-level items (folderId -1) has a positive column different from the timeout.
     * levelsEnabled stays true only if some package got a level. LicenseChecker.cachedItems is
     * refreshed at the end.
     */
    private void reloadAllowedApps() {
        FileLogger.logEntry();
        allowedApps.clear();
        packageLevels.clear();

        levelsEnabled = UserPrefs.isIdleTimeoutEnabled(SettingsStore.settings.context, UserPrefs.userId);
        int idleTimeout = UserPrefs.getIdleTimeout(SettingsStore.settings.context, UserPrefs.userId);

        if (LicenseChecker.activeItems.isEmpty()) {
            HomeScreen.loadAppList();
        }
        boolean found = false;
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // With app-group filtering but no home instance or a folderIndex of -1, ids stays empty,
        // so every item is skipped by the check below.
        if (filterByAppGroup && HomeScreen.getInstance() != null && HomeScreen.getInstance().folderIndex != -1) {
            ids = SureLockUtils.getChildFolderIds(SettingsStore.settings.context, UserPrefs.userId, HomeScreen.getInstance().folderIndex);
        }

        for (final LaunchItem entry : LicenseChecker.activeItems) {
            if (filterByAppGroup && !ids.contains(entry.index)) {
                continue;
            }
            // A package listed more than once keeps a copy of the set of its first entry, with
            // later entries' activities added to it; the entries' own sets stay unchanged.
            if (allowedApps.containsKey(entry.packageName)) {
                if (entry.activityNames != null) {
                    // A key can map to null when its first item had no activity names; the first
                    // later item with names then creates the set.
                    if (allowedApps.get(entry.packageName) == null) {
                        allowedApps.put(entry.packageName, new TreeSet<String>(entry.activityNames));
                    } else {
                        allowedApps.get(entry.packageName).addAll(entry.activityNames);
                    }
                }
            }
            else {
                allowedApps.put(entry.packageName, entry.activityNames != null ? new TreeSet<String>(entry.activityNames) : null);
            }
            if (levelsEnabled && !packageLevels.containsKey(entry.packageName) && idleTimeout >= 0 &&
                    entry.column > 0 && entry.column != idleTimeout && entry.folderId == -1) {
                found = true;
                packageLevels.put(entry.packageName, entry.column);
            }
        }

        levelsEnabled &= found;
        LicenseChecker.cachedItems.clear();
        LicenseChecker.cachedItems.addAll(SureLockHelper.getApplicationItems());
        FileLogger.logExit();
    }

    /**
     * Returns true, so the loop takes no action, when the watchface receiver is enabled, the
     * static stopped flag is set, or the package installer is in front. It also returns true when
     * the home screen is busy, which additionally stops the loop and turns the accessibility
     * service off. On API 21+ a missing top component counts as blocked. A new component is
     * evaluated, and the result drives app killing, a possible reload and the recentComponents
     * trail.
     */
    private final boolean checkTopActivity() {
        if (WatchfaceReceiver.enabled) {
            return true;
        }
        if (HomeScreen.isBusy()) {
            running = false;
            LicenseChecker.toggleAccessibilityService(SureLockService.instance, false);
            FileLogger.logMessage("WatchDog stopped because Admin has opened settings");
            return true;
        }

        if (stopped) {
            return true;
        }

        // Read once per poll from the component stored in SureLockService.lastActivity.
        topComponent = SureLockService.lastActivity;
        try {
            if (topComponent != null) {
                System.out.println("Top activity name" + topComponent);

                if (topComponent.getPackageName().equals("com.google.android.packageinstaller")) {
                    return true;
                }

            }
        } catch (Exception ex) {
            return false;
        }
        boolean allowed = true;
        // On API 21+, having no foreground component is treated as not allowed, so the loop reacts
        // as it would to a blocked app.
        if (android.os.Build.VERSION.SDK_INT >= 21 &&
                (topComponent == null || CommonUtils.isNullOrEmpty(topComponent.getPackageName()))) {
            lastAllowed = false;
            return lastAllowed;
        } else {
            // Same component as the last poll: only the loop-restart check runs, which avoids
            // repeated reloads, diagnostics and idle-timeout messages.
            if (lastComponent != null && lastComponent.equals(topComponent)) {
                handleForegroundChange(lastAllowed, topComponent);
                return lastAllowed;
            }
            lastComponent = topComponent;

            // The home package skips isAppAllowed and keeps allowed true. When levels are on, any
            // queued message 2116 is removed before one is sent, so at most one is pending.
            if (topComponent.getPackageName().equals(homePackageName)) {
                if (levelsEnabled && SureLockService.handler != null) {
                    SureLockService.handler.removeMessages(2116);
                    SureLockService.handler.sendEmptyMessage(2116);
                }
            } else {
                allowed = isAppAllowed(topComponent.getPackageName(), topComponent.getClassName());

                try {
                    handleForegroundChange(allowed, topComponent);
                } catch (Exception eEx) {
                    FileLogger.logException(eEx);
                }
                // A package with a level sends its own idle timeout; any other app resets it.
                if (levelsEnabled) {
                    if (packageLevels.containsKey(topComponent.getPackageName())) {
                        SureLockService.sendIdleTimeout(packageLevels.get(topComponent.getPackageName()));
                    } else
                        SureLockService.resetIdleTimeout();
                }
                if (diagnosticsLogEnabled || diagnosticsUploadEnabled) {
                    SureLockUtils.writeDiagnosticsLog(allowed, topComponent.getPackageName(), topComponent.getClassName(), SureLockHelper.getAppLabelOrUnknown(SureLockService.instance, topComponent.getPackageName()));
                    SureLockUtils.sendDiagnostics(!allowed, topComponent.getPackageName(), topComponent.getClassName(), SureLockHelper.getAppLabelOrUnknown(SureLockService.instance, topComponent.getPackageName()));
                }
            }
        }
        lastAllowed = allowed;
        if (!allowed) {
            if (killBackgroundApps) {
                try {
                    SureLockApplication.getAgent(SettingsStore.settings.context).killApp(topComponent.getPackageName());
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
            }
            // This reload is not limited by reloadAttempted, so it can repeat for each new blocked
            // component while the counts differ.
            if (!filterByAppGroup &&
                    LicenseChecker.activeItems != null && allowedApps != null && LicenseChecker.activeItems.size() != allowedApps.size()) {
                // reload the allowed apps if the counts differ
                FileLogger.logMessage("Something went wrong reload allowed apps");
                reloadAllowedApps();
            }
            // A blocked component matching the newest trail entry's package is dropped from the
            // trail.
            synchronized (recentComponents) {
                if (topComponent != null && recentComponents.size() > 0 &&
                        topComponent.getPackageName().
                                equalsIgnoreCase(recentComponents.get(recentComponents.size() - 1).getPackageName())) {
                    recentComponents.remove(recentComponents.size() - 1);
                }
            }
        } else {
            // Allowed components join the trail unless the package name contains the literal
            // checked here, ignoring case; a launchable package starts a new trail.
            if (!StringUtils.containsIgnoreCase(topComponent.getPackageName(), "SureLock")) {
                synchronized (recentComponents) {
                    if (SureLockService.instance.getPackageManager().getLaunchIntentForPackage(topComponent.getPackageName()) != null) {
                        recentComponents.clear();
                    }

                    recentComponents.add(topComponent);
                }
            }
        }
        return allowed;
    }

    /**
     * Re-reads only the suppress-system-dialogs option; other settings are read once at the start
     * of run().
     */
    public void refreshSettings()
    {
        watchdogOption = UserPrefs.isSuppressSystemDialogs(SettingsStore.settings.context, UserPrefs.userId);
    }

    public final void run() {
        reloadAllowedApps();
        watchdogOption = com.zallaren.surelockwear.UserPrefs.isSuppressSystemDialogs(com.zallaren.surelockwear.service.SureLockService.instance, com.zallaren.surelockwear.UserPrefs.userId);

        killBackgroundApps = UserPrefs.isKillUnallowedApps(SettingsStore.settings.context, UserPrefs.userId);
        diagnosticsLogEnabled = SettingsStore.isDiagnosticsLogEnabled();
        diagnosticsUploadEnabled = SettingsStore.isReportToServer();

        lastComponent = null;

        // Grace window that handleForegroundChange adds to the poll interval. In kiosk mode it is
        // 500 ms plus the kiosk delay (at least 100); in launch mode 1 it is 1000 ms (500 + 500);
        // in mode 0 it is 1000 ms (500 doubled); otherwise 500. Example: a kiosk delay of 40 is
        // raised to 100, giving a grace of 600 ms.
        graceMs = 500;
        if (HomeScreen.isKioskActive()) {
            int kioskDelay = UserPrefs.getKioskDelay(SettingsStore.settings.context, UserPrefs.userId);
            if (kioskDelay < 100) {
                kioskDelay = 100;
            }
            graceMs += kioskDelay;
        } else if (SettingsStore.getLaunchMode() == 1) {
            graceMs += 500;
        } else if (SettingsStore.getLaunchMode() == 0) {
            graceMs *= 2;
        }

        configuredInterval = SettingsStore.settings.getConfiguredInterval();
        // A configured interval of 0 selects adaptive polling starting at 333 ms.
        pollIntervalMs = configuredInterval == 0 ? 333 : configuredInterval;

        reloadAttempted = false;
        // Ends when running is cleared or another watchdog has replaced instance.
        while (running && this == instance) {
            try {
                if (SureLockService.instance != null) {
                    if (!checkTopActivity()) {
                        lastMessage = "";
                        // After a block, polling returns to the base interval so follow-up checks
                        // come quickly.
                        pollIntervalMs = configuredInterval == 0 ? 333 : configuredInterval;
                        if (HomeScreen.isKioskActive()) {
                            if (SettingsStore.getLaunchMode() == 2 || blockedRecently) {
                                HomeScreen.refreshIntentFlags();
                            } else {
                                HomeScreen.addKioskFlags();
                            }
                            int kioskDelay = UserPrefs.getKioskDelay(SettingsStore.settings.context, UserPrefs.userId);
                            if (kioskDelay < 100) {
                                kioskDelay = 100;
                            }
                            // On KitKat and later with a kiosk delay of at most 1000 ms and a
                            // fixed interval, polling changes to delay + 10 ms and the home screen
                            // handler gets message 60 instead of goHome. Example: a delay of 300
                            // gives a next sleep of 310 ms.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && kioskDelay <= 1000 && configuredInterval != 0) {
                                pollIntervalMs = kioskDelay + 10;
                                HomeScreen.getInstance().getHandler().removeMessages(60);
                                HomeScreen.getInstance().getHandler().sendEmptyMessage(60);
                            } else {
                                goHome();
                            }
                        } else {
                            goHome();

                            // After going home, launch mode 1 schedules an app refresh and mode 2
                            // a default relaunch; other modes do nothing more.
                            switch (SettingsStore.getLaunchMode()) {
                                case 1:
                                    HomeScreen.scheduleAppRefresh();
                                    break;
                                case 2:
                                    HomeScreen.scheduleDefaultRelaunch();
                                    break;
                            }
                        }


                    }
                } else {

                    // With no service instance, the remembered component and result are cleared so
                    // the next check starts fresh.
                    lastComponent = null;
                    lastAllowed = false;

                    if (SureLockService.instance != null) {
                        com.zallaren.surelockwear.service.SureLockService.instance.sendBroadcast(new Intent("com.zallaren.surelock.stoppolling"));
                    }

                }
                Thread.sleep(pollIntervalMs);
                // Adaptive polling adds 1 ms per cycle while below 5000 ms. Example: from 333 ms
                // it reaches 5000 ms after 4667 cycles without a block.
                if (configuredInterval == 0 && pollIntervalMs < 5000) {
                    pollIntervalMs++;
                }
            } catch (Throwable ex) {
                // An error in a cycle is only logged; the loop continues with the next cycle.
                FileLogger.logException(ex);
            }
        }

        // On exit, if this thread is still AlwaysOnTop's watchdog and levels were active, the idle
        // timeout is reset through SureLockService.
        if (AlwaysOnTop.watchDog == this) {
            if (levelsEnabled) {
                SureLockService.resetIdleTimeout();
            }
        }
    }

}
