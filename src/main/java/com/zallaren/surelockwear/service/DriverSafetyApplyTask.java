/*
 * Applies the driver-safety settings profile on a worker thread while holding
 * DriverSafetyLocationReceiver.lock, which RevertToMainSettingsTask and restoreMainSettings() also
 * take. It backs up the main settings, imports the profile through the receiver, restarts the
 * timeout timer and relaunches the home screen. If anything after the backup fails, the finally
 * block restores the backup. applyInProgress stays true for the duration.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;

class DriverSafetyApplyTask implements Runnable {
    final DriverSafetyLocationReceiver owner;

    final String settingsPath;

    DriverSafetyApplyTask(DriverSafetyLocationReceiver owner,
            String settingsPath) {
        this.owner = owner;
        this.settingsPath = settingsPath;
    }

    @Override
    public void run() {
        synchronized (DriverSafetyLocationReceiver.lock) {

            boolean rollBack = false;

            try {

                // An existing backup means a profile is already applied, so nothing is done; the
                // finally block still clears applyInProgress.
                if (SureLockService.hasSettingsBackup())
                    return;

                DriverSafetyLocationReceiver.applyInProgress = true;
                // rollBack starts as the backup result, so a failed backup never triggers a
                // restore. It is cleared only after a successful import, so a failed import or an
                // exception after the backup leaves it true.
                rollBack = ImportExportSettings.settingsProvider
                        .backupMainSettings();

                if (rollBack) {
                    if (owner.importDriverSafetySettings(settingsPath)) {
                        FileLogger.logMessage(
                                "#applyDriverSafetySettings Successfully");

                        DriverSafetyTask.schedule(
                                DriverSafetyLocationReceiver.driverSafetyTimeout);

                        FileLogger.logMessage(
                                "#applyDriverSafetySettings  singleAppMode"
                                        + com.zallaren.surelockwear.DeviceSettings.isSingleAppMode(
                                                SureLockSettings.appConfig.context,
                                                com.zallaren.surelockwear.DeviceSettings.currentUser));

                        FileLogger.flush();
                        HomeScreen.relaunchActivity();

                        rollBack = false;
                    } else {

                        FileLogger.logMessage(
                                "#applyDriverSafetySettings Failed to import  driverSafetyProfileSettings");
                    }
                } else {

                    // Without a backup the profile is not applied, and state goes back to 1,
                    // replacing the 2 set by applyDriverSafetySettings().
                    DriverSafetyLocationReceiver.state = 1;

                    FileLogger.logMessage(
                            "#applyDriverSafetySettings Failed to backup SureLock settings DriverSafety settings will not be applied");

                }

            } catch (Throwable e) {
                FileLogger.logMessage(
                        "#applyDriverSafetySettings Failed to backup SureLock settings DriverSafety settings will not be applied.Inside catch block");
                FileLogger.logException(e);
            } finally {
                if (rollBack) {
                    FileLogger.logMessage(
                            "#applyDriverSafetySettings rollback to  MainSureLockSettings");

                    rollBack = ImportExportSettings.settingsProvider
                            .backupMainSettingsToDataDir();

                    if (rollBack) {
                        ImportExportSettings.settingsProvider
                                .deleteMainSettingsBackup();
                        DriverSafetyLocationReceiver.state = 1;
                        FileLogger.logMessage(
                                "#applyDriverSafetySettings Successfully Rollbacked back settings to  MainSureLockSettings");
                    } else {

                        FileLogger.logMessage(
                                "#applyDriverSafetySettings Failed to rollback MainSureLockSettings");

                        // When the restore fails, the backup file is kept and the timer is
                        // rescheduled.
                        DriverSafetyTask.schedule(
                                DriverSafetyLocationReceiver.driverSafetyTimeout);
                    }
                }

                DriverSafetyLocationReceiver.applyInProgress = false;

            }
        }

    }
}
