/*
 * Imports staged settings off the UI thread and then returns to the home screen. The constructor
 * shows a spinner that cannot be cancelled, and onPreExecute records the current user's
 * kill-bottom-bar flag. doInBackground runs importSettings, which deletes the main settings backup
 * and calls applySettings. applySettings restores the "TemporarySureLockSettings" preference
 * stores and refreshes the components that depend on them. On the UI thread, handleResult then
 * shows a reboot dialog if the kill-bottom-bar flag changed, and otherwise calls finishAndShowHome
 * directly. finishAndShowHome dismisses the spinner, posts message 1000 to ApplySettingsActivity's
 * handler and may start HomeScreen.
 */
package com.zallaren.surelockwear.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.ScheduledRebootSettings;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.surelockwear.ApplySettingsActivity;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.menu.TimeoutSettings;
import com.zallaren.surelockwear.service.DriverSafetyLocationReceiver;
import com.zallaren.surelockwear.service.MobileConnectivityReceiver;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The raw AsyncTask type makes params, progress and result all Object, so doInBackground converts
 * its params to String[] and onPostExecute casts its result to String.
 */
public class
        ApplySettingsTask extends AsyncTask {
    /**
     * Used for the spinner, the kill-bottom-bar lookups and the reboot dialog; the static
     * applySettings works through SureLockSettings.config.context instead.
     */
    Context context;
    /**
     * Kill-bottom-bar flag captured in onPreExecute before the import runs; handleResult compares
     * the post-import flag against it.
     */
    public boolean previousState;
  /**
   * Created and shown by the constructor and dismissed only in finishAndShowHome.
   */
  ProgressDialog progressDialog;

  /**
   * Shows the spinner as soon as the task is constructed, before execute is called, so
   * construction belongs on a thread that may show dialogs; a failure is logged and does not stop
   * construction.
   */
  public ApplySettingsTask(Context context) {
    this.context = context;
      try {
          progressDialog = new ProgressDialog(context,R.style.DialogDismiss);
          progressDialog.setTitle("Applying Settings");
          progressDialog.setMessage("Please Wait.....");
          progressDialog.setIndeterminate(false);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          // With cancel disabled, the back key cannot dismiss the spinner, so it stays until
          // finishAndShowHome runs.
          progressDialog.setCancelable(false);
          progressDialog.show();
      } catch(Exception e){
          FileLogger.logException(e);
      }
    }

  /**
   * Applies the temporarily stored imported settings and refreshes the dependent components.
   * @return "Success" when nothing had to be applied, null otherwise
   */
    public static String applySettings() {
        // The finally block at the end resets the importer flags on every exit: the early
        // "Success" return, a normal finish, or an exception.
        try {
            boolean requiresRestart = false;
            try {
                FileLogger.logEntry();
                // Nothing is staged, so the method returns here; the return also skips the whole
                // refresh phase further down, although the finally block still runs.
                if (!SureLockSettings.hasTemporarySettings()) {
                    AutoImportThread.setImportInProgress2(false);
                    return "Success";
                }
                // Reads every staged global value at once; the per-user values live in separate
                // stores, named with the user name appended, and are handled further down.
                Map<String, ?> settings = SureLockSettings.config.context.getSharedPreferences(
                        "TemporarySureLockSettings",
                        Context.MODE_MULTI_PROCESS).getAll();
                    // A restart is chosen only when changed settings arrive while the home screen
                    // has a focused window or an import is running. For example, changed settings
                    // with the home screen focused set requiresRestart; unchanged settings only
                    // mark the home screen for refresh.
                    if ((HomeScreen.hasFocusedWindow() || AutoImportThread.isImportInProgress2())
                            && SureLockSettings.hasChangedSettings(settings)) {
                            FileLogger.logMessage("requiresRestart : "+true);
                            requiresRestart = true;
                    }
                    else
                        HomeScreen.needsRefresh = true;
                    // Restores the staged values into the live configuration before the policy
                    // checks below read it.
                    SureLockSettings.config.restorePreferences(settings);
                    CommonUtils.sendApplySettingsCompleted( SureLockSettings.config.context);
                    LicenseManager.pendingEvents.clear();

                    // When a policy is applied, setNoOfCrashReportMailsPerDay receives the idle
                    // timeout if getRetryCount exceeds it (for example, retry count 60 with
                    // timeout 30 passes 30). The retry count is then written as the system
                    // screen-off timeout.
                    if (SureLockSettings.config.isPolicyApplied()) {
                        if (DeviceSettings.isIdleTimeoutEnabled(SureLockSettings.config.context,
                                "")
                                && SureLockSettings.config.getRetryCount() > DeviceSettings.getIdleTimeout(
                                SureLockSettings.config.context, "")) {
                            SureLockSettings.config
                                    .setNoOfCrashReportMailsPerDay(DeviceSettings.getIdleTimeout(
                                            SureLockSettings.config.context, ""));
                        }

                        // Writing system settings needs the write-settings permission; any
                        // exception here is caught below, skipping the remaining restore steps
                        // while the refresh phase still runs.
                        Settings.System.putInt(
                                SureLockSettings.config.context.getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT,
                                SureLockSettings.config.getRetryCount());
                    }


                    // Each user's staged store, "TemporarySureLockSettings" plus the user name, is
                    // restored into that user's device settings and then cleared.
                    if (SureLockSettings.hasTemporarySettings()) {
                        for (String userName : SureLockSettings.getTemporaryUserNames()) {
                            Map<String, ?> userSettings = SureLockSettings.config.context.getSharedPreferences(
                                    "TemporarySureLockSettings" + userName,
                                    Context.MODE_MULTI_PROCESS).getAll();
                            DeviceSettings
                                    .restoreSettings(SureLockSettings.config.context, userName,
                                            userSettings);

                            SettingsImporter.clearTemporarySettings(userName);
                        }
                    }
                    // Clears any per-user stores still reported after the restore loop.
                    if (SureLockSettings.hasTemporarySettings()) {
                        for (String userName : SureLockSettings.getTemporaryUserNames())
                            SettingsImporter.clearTemporarySettings(userName);
                    }
                    // The empty name addresses the global staged store read at the start.
                    SettingsImporter.clearTemporarySettings("");
                    // Only a non-interactive import that is in progress reaches this step; the
                    // status message is posted only when the agent's key is a true string.
                    if (!SettingsImporter.isInteractive && SettingsImporter.importInProgress) {
                        FileLogger.logMessage("Knox will be disabled");
                        if (AgentHelper.isTrueString(SureLockApplication
                                .getAgent(SureLockSettings.config.context).getKey()))
                            HomeScreen.postStatusMessage(
                                    "SureLock will be restarted.Disabling Samsung KNOX features.");
                        SureLockHelper.applyKnoxSettings(true);
                    }
                    SureLockApplication.getAgent(SureLockSettings.config.context, true);

                    // The restart path relaunches HomeScreen. The other path re-arms or disables
                    // the auto-import thread from the restored config and marks the home screen
                    // for refresh.
                    if (requiresRestart) {
                        FileLogger.logMessage("Restarting.....");
                        HomeScreen.relaunchActivity();
                    } else {
                        if (SureLockSettings.config.isAutoImport())
                            AutoImportThread.enable(
                                    SureLockSettings.config,
                                    SureLockService.getDatabase(),
                                    SureLockSettings.config.getAutoImportTime());
                        else
                            AutoImportThread.disable();

                        HomeScreen.needsRefresh = true;
                        SureLockHelper.refreshAppList();
                    }

                    SureLockHelper.loadAppLists(true);
                    SureLockHelper.refreshAppList();
                    // The disabled-key list is turned from Integer objects into an int array with
                    // ArrayUtils.toPrimitive, sized from a second call to getDisabledHardwareKeys.
                    SureLockHelper.setHardwareKeysBlocked(SureLockSettings.isDisableAllHardwareKeys(), ArrayUtils.toPrimitive(SureLockHelper.getDisabledHardwareKeys().toArray(new Integer[SureLockHelper.getDisabledHardwareKeys().size()])));
                    SureLockSettings.init(SureLockSettings.config.context);
                    FileLogger.logMessage("Import completed :)");
                } catch (Exception e) {
                    FileLogger.logWarning("Import Failed!!");
                    FileLogger.logException(e);
                }

            // The refresh phase runs after any restore that did not return early. Inside the inner
            // try, a failing step skips every step after it, but the watchdog branch after that
            // try still runs.
            try {
                try {
                    HomeScreen.applyImportedSettings();

                    ScheduledRebootSettings.getDelegate();

                    SureLockHelper.syncDefaultPackages(SureLockSettings.config.context);
                    SureLockHelper.checkBluetoothState();
                    SureLockHelper.refreshConnectivity();
                    HomeScreen.updateWifiSetting();
                    SureLockHelper.refreshRestrictions();
                    SureLockHelper.clearPrefsCache();
                    SureLockHelper.refreshPeripherals();
                    SureLockHelper.refreshSystemSettings();
                    MobileConnectivityReceiver.applyMobileDataPolicy();
                    SureLockHelper.applyAirplaneMode(SureLockSettings.config.context);
                    SureLockHelper.checkSystemTimeoutWithTag(SureLockSettings.config.context,
                            DeviceSettings.currentUser);
                    SureLockHelper.refreshAppList();
                    DeviceAdmin.wakeIfEnterpriseLocked();


                        // On API level 14 and above, a screen lock is applied only when
                        // flushPendingEnterpriseState returns true. applyScreenLock is used when
                        // kill-bottom-bar or advanced-hide is on, and applyScreenLockPreference
                        // otherwise.
                        if(android.os.Build.VERSION.SDK_INT >= 14){
                            if(SureLockHelper.flushPendingEnterpriseState())
                                if(DeviceSettings.isKillBottomBar(SureLockSettings.config.context,DeviceSettings.currentUser)||DeviceSettings.isUseAdvanceHideBottomBar(SureLockSettings.config.context,DeviceSettings.currentUser))
                                    SureLockHelper.applyScreenLock(SureLockSettings.config.context);
                                else
                                    SureLockHelper.applyScreenLockPreference(SureLockSettings.config.context);
                        }


                    SureLockHelper.syncEnterpriseState();
                    MemoryManager.scheduleMemoryCleanup();

                    // The camera is disabled only when the current user's camera state equals 1;
                    // any other value enables it.
                    DeviceAdmin.setCameraDisabled(DeviceSettings.getCameraState(SureLockSettings.config.context, DeviceSettings.currentUser) == 1);

                    // The restart notice is posted only when the feature flag is on and the
                    // device-admin flag differs from the agent key's truth value; the text says
                    // "Disabling" when admin is active and "Enabling" otherwise.
                    if (SureLockSettings.config.isKnoxEnabled() && SureLockSettings.config.isDeviceAdminActive() != AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.config.context).getKey()))
                        HomeScreen.postStatusMessage("SureLock will be restarted."
                                + (SureLockSettings.config.isDeviceAdminActive() ? "Disabling"
                                : "Enabling") + " other Home Screens");

                    SureLockHelper.applyKnoxSettings(false);
                    // When prevent-suspend scheduling is on, two timeout checks are scheduled, one
                    // at the configured start and one at the end.
                    if (SureLockHelper.isSchedulePreventSuspendEnabled(SureLockSettings.config.context,DeviceSettings.currentUser)) {
                        TimeoutSettings.scheduleTimeoutCheck(SureLockSettings.config.context,DeviceSettings.currentUser,DeviceSettings.getPreventSuspendStart(SureLockSettings.config.context,DeviceSettings.currentUser));
                        TimeoutSettings.scheduleTimeoutCheck(SureLockSettings.config.context,DeviceSettings.currentUser,DeviceSettings.getPreventSuspendEnd(SureLockSettings.config.context, DeviceSettings.currentUser));
                    }
                    CommonUtils.initLogger(SureLockSettings.config);
                    // The layout size is recomputed with a null argument and stored for later
                    // readers of SureLockSettings.screenLayout.
                    SureLockSettings.screenLayout = SureLockHelper
                            .applyScreenLayoutSize(null);


                    // Guarded separately and catching Throwable, so a failed activity start does
                    // not skip the steps that follow.
                    try {

                        // The safe-mode lock screen starts only when all three hold:
                        // lock-safe-mode is set, admin is supported and the password is not blank;
                        // otherwise the processes are stopped.
                        if (SureLockSettings.isLockSafeMode() && DeviceAdmin.isAdminSupported() && !CommonUtils.isBlank(SureLockSettings.getSafeModePassword())) {
                            FileLogger.logMessage("#SureLock ApplySettingsAsync..LockSafeMode");
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called
                            // from a context that may not be an Activity.
                            SureLockSettings.config.context.startActivity(
                                    new Intent(SureLockSettings.config.context, MainActivity.class)
                                            .putExtra("password",
                                                    SureLockSettings.getSafeModePassword())
                                            .putExtra("usespeciallocksafemode",
                                                    SureLockSettings.isUseSpecialLockSafeMode())
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            FileLogger.logMessage("#SureLock ApplySettingsAsync..LockSafeMode service started");
                        } else {
                            FileLogger.logMessage("#SureLock ApplySettingsAsync..LockSafeMode service stopping");
                            SureLockHelper.stopSureLockProcesses(SureLockSettings.config.context);
                        }
                    } catch(Throwable e){
                        FileLogger.logException(e);
                    }

                    SureLockHelper.getCachedFlag(true);
                    SureLockHelper.refreshLicenseKey();
                    // Cleared here on success and again in the finally block, so the flag is false
                    // however this phase ends.
                    AutoImportThread.setImportInProgress2(false);
                    HomeScreen.requestGridReload();
                    FileLogger.flush();
                } catch (Exception e) {
                    FileLogger.logException(e);
                }

                // Outside the inner try, so the watchdog broadcast and accessibility-service
                // update happen even if an earlier refresh step threw.
                if (DeviceSettings.isWatchDog(SureLockSettings.config.context,DeviceSettings.currentUser))
                {
                    SureLockSettings.config.context.sendBroadcast(new Intent(
                            "com.zallaren.surelock.alwaysontop"));
                    LicenseManager.startAccessibilityService(SureLockSettings.config.context);

                } else {
                    SureLockSettings.config.context.sendBroadcast(new Intent(
                            "com.zallaren.surelock.stoppolling"));
                    LicenseManager.resetAccessibilityService(SureLockSettings.config.context,false);
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        } finally {
            // Restores the importer defaults for the next import: partial mode off and
            // driver-safety settings included.
            SettingsImporter.isPartialMode = false;
            SettingsImporter.importDriverSafetySettings = true;
            AutoImportThread.setImportInProgress2(false);
            FileLogger.logExit();
        }
      // Reached after both phases whether or not they succeeded; only the early exit returns
      // "Success".
      return null;
    }

    /**
     * A failure to delete the backup or to set the receiver state is logged, and applySettings
     * runs regardless.
     */
    protected String importSettings(String... args) {
        try {
            ImportExportSettings.settingsProvider.deleteMainSettingsBackup();
            DriverSafetyLocationReceiver.state = 1;
        } catch (Exception e) {
            FileLogger.logException(e);
        }
      return applySettings();
    }

    /**
     * Runs on the UI thread with applySettings' result. The reboot dialog appears only when the
     * kill-bottom-bar flag differs from previousState; for example, false before and true after.
     * When the dialog is not shown, or showing it throws, finishAndShowHome runs from the finally
     * block.
     */
    protected void handleResult(String result) {
      super.onPostExecute(result);
      boolean dialogShown = false;
      try {
          if (DeviceSettings.isKillBottomBar(context , DeviceSettings.currentUser) != previousState) {
              dialogShown = AgentHelper.showRebootDialog(context, DeviceSettings.isUseAdvanceHideBottomBar(context, DeviceSettings.currentUser), true, SureLockSettings.config.context.getResources().getString(R.string.killBottomBar), SureLockSettings.config.context.getResources().getString(R.string.reboot_info), SureLockApplication
                      .getAgent(context), new ApplyDialogCallback(this));
          }
      } catch (Exception e) {
          FileLogger.logException(e);
      } finally {
         // Runs once on every path but a shown reboot dialog, whose "Do it later" button runs it.
         if (!dialogShown)
             finishAndShowHome();
      }
    }
     /**
      * Ends the task's UI. It must run at most once per task, because it posts message 1000 and
      * may start an activity each time.
      */
     public void finishAndShowHome(){
         // The isShowing check keeps a second call from dismissing a dialog that is already gone.
         if(progressDialog.isShowing()) {
             progressDialog.dismiss();
         }
         CleanupHelper.getInstance().cleanup(context);
         // Removing pending copies first leaves exactly one message 1000 queued on the handler.
         ApplySettingsActivity.getHandler().removeMessages(1000);
         ApplySettingsActivity.getHandler().sendEmptyMessage(1000);
         boolean isSuLockLoadForClear = false;

         // Looks through the package's declared activities for ClearDefaultsActivity; if lookup
         // fails, the flag stays false.
         try {
             PackageInfo packageInfo = SureLockSettings.config.context.getPackageManager()
                     .getPackageInfo(SureLockSettings.config.context.getPackageName(),
                             PackageManager.GET_ACTIVITIES);
             ActivityInfo[] activityInfos = packageInfo.activities;
             //check whether this package declares the ClearDefaultsActivity
             for (int i = 0; i < activityInfos.length; i++) {
                 if (activityInfos[i].packageName.equals("com.zallaren.surelock")
                         && activityInfos[i].name.equals(
                         "com.zallaren.surelock.ClearDefaultsActivity")) {
                     isSuLockLoadForClear = true;
                 }
             }
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }

         // HomeScreen is started only when the lock is not active and ClearDefaultsActivity was
         // not found.
         if (!HomeScreen.isLockActive()) {
             if (!isSuLockLoadForClear) {
                 SureLockSettings.config.context.startActivity(new Intent(SureLockSettings.config.context,HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
             }
         }
     }

     @Override
     protected Object doInBackground(Object[] objects) {
        // Runs on the worker thread; the params (an Object[], none when started without any) are
        // copied into a String[] for importSettings.
        return importSettings(java.util.Arrays.copyOf(objects, objects.length, String[].class));
     }

     /**
      * The AsyncTask result is either "Success" or null, as returned by applySettings.
      */
     @Override
     protected void onPostExecute(Object o) {
        handleResult((String) o);
     }
    /**
     * Runs on the UI thread before doInBackground, so the captured flag reflects the state before
     * any imported settings are applied.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        previousState = DeviceSettings.isKillBottomBar(context , DeviceSettings.currentUser);
    }
 }
