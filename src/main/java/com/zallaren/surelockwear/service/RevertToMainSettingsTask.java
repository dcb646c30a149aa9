/*
 * Restores the main settings after a driver-safety profile, on a worker thread holding
 * DriverSafetyLocationReceiver.lock so it cannot overlap DriverSafetyApplyTask. applyInProgress is
 * true while it runs and is cleared in finally, including the immediate return when no backup
 * exists.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;

final class RevertToMainSettingsTask implements Runnable {
    @Override
    public void run() {
        synchronized (DriverSafetyLocationReceiver.lock) {

            try {
                if (!SureLockService.hasSettingsBackup())
                    return;

                FileLogger.logMessage("#revertBackToMainSettings 2");
                DriverSafetyLocationReceiver.applyInProgress = true;

                // When one-time settings are applied instead, only a log line follows; the backup
                // is kept, and state stays as revertBackToMainSettings() left it.
                boolean applyOneTimeSettings = SureLockSettings
                        .applyOneTimeSettings(true);
                DriverSafetyLocationReceiver.applyInProgress = true;

                if (applyOneTimeSettings) {
                    FileLogger.logMessage(
                            "#revertBackToMainSettings applying one time settings");
                } else {

                    boolean status = ImportExportSettings.settingsProvider
                            .backupMainSettingsToDataDir();

                    // A successful restore deletes the backup, sets state to 1, stops the timer
                    // and relaunches the home screen. A failed one sets state to 2 and reschedules
                    // the timer.
                    if (status) {
                        FileLogger.logMessage(
                                "#revertBackToMainSettings 3");
                        ImportExportSettings.settingsProvider
                                .deleteMainSettingsBackup();
                        DriverSafetyLocationReceiver.state = 1;
                        DriverSafetyTask.stopTimer();
                        HomeScreen.relaunchActivity();
                        FileLogger.logMessage(
                                "#revertBackToMainSettings Successfully");
                    } else {
                        DriverSafetyLocationReceiver.state = 2;
                        FileLogger.logMessage(
                                "#revertBackToMainSettings Something went wrong while restoring");

                        DriverSafetyTask.schedule(
                                DriverSafetyLocationReceiver.driverSafetyTimeout);
                    }
                }

            } catch (Throwable e) {
                FileLogger.logMessage(
                        "#revertBackToMainSettings exception occured rolling back to main settings");
                FileLogger.logException(e);
            } finally {
                DriverSafetyLocationReceiver.applyInProgress = false;
            }
        }

    }
}
