/*
 * Background thread that undoes the lockdown and ends the app's own process. It releases hardware
 * keys, keyboard, license state, overlay, the running service and its watchdog, scheduled reboots,
 * the camera block and observers. With clearSettings it also gives the home role back, re-enables
 * apps and components and clears the app's launcher defaults. If no other home app is found, it
 * either reboots or forces a home screen and stops early. It then removes overlays, finishes
 * activities and kills its process.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;

import com.zallaren.common.tool.AlarmScheduler;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.ScheduledRebootReceiver;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.common.ui.ExitInProgress;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.idletimeout.HudOverlay;
import com.zallaren.surelockwear.service.AlwaysOnTop;
import com.zallaren.surelockwear.service.DriverSafetyLocationReceiver;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ShutdownThread extends Thread {
	final boolean clearSettings;
    final Context context;

    ShutdownThread(Context context, boolean clearSettings) {

        this.context = context;
        this.clearSettings = clearSettings;
    }

    @Override
    public void run() {
        // stop surelock service
        boolean reboot = false;
        // One outer try covers the whole shutdown, so an uncaught failure is logged instead of
        // crashing the thread, but every later step is skipped, including the process kill.
        try {

            SureLockHelper.setHardwareKeysBlocked(false, null);

            // unblock the hardware keyboard
            SureLockHelper.setHardwareKeyboard(context, false);

            // turn off kiosk
            SureLockHelper.applyKioskIfNeeded(context);

            LicenseManager.resetLicenseState(true);

            ScreenOverlay.setVisible(context, false);

            if (SureLockSettings.shouldStopProcesses()) {
                // clear all running processes
                SureLockHelper.stopSureLockProcesses(context);
            }
            // The service is stopped only when a start intent is recorded; nulling it afterwards
            // makes a repeated shutdown skip this block.
            if (SureLockService.startIntent != null) {
            	// The watchdog flag is cleared in its own try, so a failure there still lets the
            	// ringer reset and the service stop run.
            	try {
            		if(AlwaysOnTop.watchDog != null)
                        AlwaysOnTop.watchDog.running = false;
            	} catch (Exception e) {
            		FileLogger.logException(e);
            	} 
            	
            	if (SureLockService.getAudioManager() != null){
            		SureLockService.getAudioManager().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            	}
                context.stopService(SureLockService.startIntent);
                SureLockService.startIntent = null;
                LicenseManager.resetAccessibilityService(context, false);
            }

            // remove scheduled reboot
            AlarmScheduler.cancelAll(context, ScheduledRebootReceiver.class);

            //Un disable camera
            DeviceAdmin.setCameraDisabled(false);

            SureLockHelper.applyKnoxSettings(true);
            
            MemoryManager.cancelMemoryCleanup();
            
            SureLockHelper.suggestWallpaperSize();

			BadgeUtils.unregisterObserver();

            // Re-enable the keyboard buttons
            HomeScreen.keyboardDisabled = false;

            // Only a full exit undoes home-screen, app and admin changes; without clearSettings
            // the thread goes straight to the quit steps.
            if (clearSettings) {
                // This try, including the preference clear at its end, runs only when no other
                // home app is found, and the count is queried again before each step inside.
                if (SureLockHelper.getInstalledHomeApps().size() == 0)
                    try {

                        //Get allowed apps
                        Set<String> packages = null;
                        if (SureLockHelper.getInstalledHomeApps().size() == 0)
                            packages = SureLockHelper.getAllowedApps();


                        if (SureLockHelper.getInstalledHomeApps().size() == 0) {
                            // Stores the OS home-screen packages as a set, so duplicates collapse;
                            // a null or empty array leaves the stored setting untouched.
                            String[] androidOSHomeScreen = SureLockApplication.getAgent(context).getHomeScreenPackages();
                            if (androidOSHomeScreen != null && androidOSHomeScreen.length > 0)
                                SureLockSettings.setHomeScreenPackages(new HashSet<>(Arrays.asList(androidOSHomeScreen)));
                        }

                        // A reboot is chosen only when the allowed-app set is non-empty and
                        // anyFileExists reports true for it; otherwise a home screen is forced and
                        // run returns here, skipping every step below, including the process kill.
                        if (SureLockHelper.getInstalledHomeApps().size() == 0) {
                            if(packages!=null && packages.size() > 0){
                                reboot = SureLockHelper.anyFileExists(packages);
                            }

                            if (!reboot) {
                                FileLogger.logMessage("Error while enabling homescreens ");
                                SureLockHelper.forceHomeScreen(context);
                                return;
                            }
                        }

                        // Drops this app's preferred-activity defaults, so it stops being the
                        // default launcher.
                        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName()); // Removing SureLock as Default Launcher
                    } catch (Exception e) {
                        FileLogger.logWarning("Error in clearing Package Preferences");
                        FileLogger.logException(e);
                    }

                DriverSafetyLocationReceiver.restoreMainSettings();

                // A separate try, so a failure while re-enabling apps still lets the quit steps
                // below run.
                try {
                    SureLockSettings.setDisableTouchInputs(false);
                    List<ApplicationInfo> appInfo = new ArrayList<ApplicationInfo>();

                    appInfo = SureLockHelper.getNonGearsLauncherApps();
                    for (ApplicationInfo app : appInfo) {
                        SureLockHelper.setAppsDisabled(app.packageName, false);
                    }

                    SureLockSettings appConfig = SureLockSettings.appConfig;
                    SureLockHelper.setComponentsEnabled(SureLockSettings.packageManager, false);

                    CommonUtils.sendExitNotification(context);

                    // With a valid license and admin support but a blank password, admin errors
                    // are set to be ignored and device admin is recorded as inactive.
                    if (LicenseManager.isLicenseValid() && DeviceAdmin.isAdminSupported()) {
                        if (CommonUtils.isBlank(SureLockSettings.getPassword(context))) {
                            SureLockSettings.appConfig.setIgnoreAdminError(true);
                            DeviceAdmin.ignoreError();
                            SureLockSettings.appConfig.setDeviceAdminActive(false);
                        }
                    }

                    // Runs whatever the home-app count was, so defaults are cleared even when the
                    // earlier try was skipped.
                    context.getPackageManager().clearPackagePreferredActivities(context.getPackageName()); // Removing SureLock as Default Launcher
                    // clearSettings is true inside this block, so this call always passes true.
                    SureLockHelper.setHomeScreenEnabled(clearSettings, context);
                } catch (Exception e) {
                    FileLogger.logWarning("Error in Disabling Package State Settings");
                    FileLogger.logException(e);
                }
            }

            // quit surelock
            try {
                // The quit steps have their own try, so a failure here is logged and execution
                // still reaches the finally and the process kill.
                HudOverlay.removeOverlay(context, false);
                BrightnessTimeoutTask.cancelTimer();

                // reboot can only be set by the home-app check above, and the reboot is requested
                // before activities are cleared.
                if (reboot) {
                    SureLockApplication.getAgent(context).reboot();
                }
                SureLockHelper.clearActivities();

                if (HomeScreen.batteryReceiver != null) {
                    SureLockSettings.appConfig.context.getApplicationContext().unregisterReceiver(HomeScreen.batteryReceiver);
                }

                HomeScreen.finishHome();

            } catch (Exception e) {

                FileLogger.logException(e);

            }

            finally {
                // On a full exit with an exit in progress, the exit screen is told to close even
                // when a quit step threw.
                if(clearSettings && SureLockHelper.exitInProgress)
                    ExitInProgress.requestExit();
            }

            // kill the surelock process
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

};
