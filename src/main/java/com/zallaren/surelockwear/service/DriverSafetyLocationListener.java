/*
 * Watches location fixes and, depending on the device's speed, switches between the main settings
 * and a driver safety profile, shows or messages a speed overlay, and sends a one-off alert email.
 * onLocationChanged is the entry point: it re-arms DriverSafetyTask with the timeout, filters
 * fixes through isBetterLocation, then compares the speed against three separate thresholds.
 * Settings switches run on background threads that hold settingsLock, so
 * applyDriverSafetySettings, revertToMainSettings and restoreMainSettings cannot interleave.
 * SureLockService.hasSettingsBackup is checked before a thread starts and again inside the lock.
 * The static driverSafetyMode and applyingSettings flags expose the switch state, and the
 * GoogleApiClient callbacks start location requests once connected.
 */
package com.zallaren.surelockwear.service;

import static com.zallaren.common.ui.ImportExportSettings.settingsManager;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Environment;

import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.ui.DriverSafetyOverlay;
import com.zallaren.common.ui.DriverSafetySettings;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.zallaren.surelockwear.common.ApplySettingsTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

public class DriverSafetyLocationListener implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    /**
     * Default update interval in milliseconds, used until the constructor reads the configured
     * one.
     */
    private static final int driverSafetyInterval = 5000;
    /**
     * Delay passed to every DriverSafetyTask.schedule call. It is static, so the constructor can
     * only raise it (to interval + 15), and later instances keep the raised value.
     */
    private static long driverSafetyTimeout = 45000L;
    /**
     * Set to 2 when a profile switch begins or a restore finds no main backup. Set back to 1 once
     * main settings are restored or the switch is abandoned.
     */
    public static int driverSafetyMode = 1;
    /**
     * Monitor held by every settings-switching thread in this class, so a backup, import and
     * restore never run at the same time.
     */
    public static final Object settingsLock = new Object();
    /**
     * Static and shared by all instances; the constructor overwrites it with the configured value.
     */
    private static int intervalMillis = driverSafetyInterval;
    /**
     * Fix from the previous onLocationChanged call. The finally block stores it even when the fix
     * was ignored or processing threw.
     */
    private Location lastLocation = null;


    /**
     * Reads the configured interval in seconds, converts it to milliseconds, and makes the timeout
     * exceed one interval before arming DriverSafetyTask. Example: a 60 s setting gives 60000 ms;
     * 60000 + 15 >= 45000, so the timeout becomes 60015 ms. A 10 s setting gives 10015 < 45000,
     * which leaves the timeout at 45000.
     */
    public DriverSafetyLocationListener() {
        this.intervalMillis = settingsManager.getDriverSafetyLocationUpdateInterval() * 1000;
        FileLogger.logMessage("#LocationReceiverForDriverSafety driverSafetyInterval " + intervalMillis);

        if (intervalMillis + 15 >= driverSafetyTimeout) {
            driverSafetyTimeout = intervalMillis + 15;
            FileLogger.logMessage("#LocationReceiverForDriverSafety driverSafetyTimeout " + driverSafetyTimeout);
        }
        // Arms the timer at construction, before any fix arrives; each processed fix then re-arms
        // it.
        DriverSafetyTask.schedule(driverSafetyTimeout);

    }

    public static int getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * Sends at most one alert per over-threshold episode. DriverSafetySettings.settingsSaved is
     * set here and cleared only when onLocationChanged sees speed below the email threshold. The
     * fix time is appended as an HTML list item to any body left from earlier failed sends,
     * stored, and mailed on a new thread.
     */
    private void sendDriverSafetyEmail(Location location) {
        if (!DriverSafetySettings.settingsSaved && settingsManager.isEmailAlertEnabled()) {
            DriverSafetySettings.settingsSaved = true;


            // Formats the fix time (epoch milliseconds) as day/month/year hours:minutes:seconds
            // inside a list item.
            String timeText = "<li>" + new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.sql.Date(location.getTime()));

            // Unsent entries from earlier alerts come first, so the stored body gains one line per
            // failed alert.
            String failedMessageBody = SettingsStore.getTimeForFailedMessageBody() + "\n" + timeText;

            // Persisted before the send starts; the send thread then overwrites it with the
            // outcome.
            SettingsStore.setFailedMessageBody(failedMessageBody);

            // Fills the template's %macid and %thresholdSpeed placeholders; the speed is written
            // as threshold, configured unit and "/hr".
            final String body = ImportExportSettings.settingsManager.context.getString(R.string.MessageBodyForDriverSafetyEmail).replace("%macid", CommonUtils.getMacAddress2(ImportExportSettings.settingsManager.context)).replace("%thresholdSpeed", ImportExportSettings.settingsManager.getDriverSafetyThreshold() + " " + ImportExportSettings.settingsManager.getDriverSafetyUnitForEmail() + "/hr");
            final String finalFailedMessageBody = failedMessageBody;
            (new Thread() {
                public void run() {
                    if (!CommonUtils.isBlank(body)) {
                        boolean sentMail = NotificationMailer.sendMail(ImportExportSettings.settingsManager.getDriverSafetyEmail(), "", "", settingsManager.context.getString(R.string.email_alert_for_driverSafety), "<html><body><ul>" + body + finalFailedMessageBody + "</ul></body></html>", true);
                        String pendingMessageBody;
                        // On failure the accumulated entries are kept so the next alert resends
                        // them; once delivered they are cleared.
                        if (!sentMail) {
                            pendingMessageBody = finalFailedMessageBody + "";
                        } else {
                            pendingMessageBody = "";
                        }
                        SettingsStore.setFailedMessageBody(pendingMessageBody);

                    }


                }
            }).start();


        }
    }

    /**
     * True while a switching thread holds settingsLock and is changing settings; the finally
     * blocks always reset it.
     */
    private static boolean applyingSettings = false;

    public static boolean isApplyingSettings() {
        return applyingSettings;
    }

    /**
     * Synchronous, locked restore. Only when both the service-level backup and the main settings
     * backup exist does it copy the main settings back, set mode 1 and stop the timer; otherwise
     * it does nothing.
     */
    public static void restoreMainSettings() {
        synchronized (DriverSafetyLocationListener.settingsLock) {
            if (SureLockService.hasSettingsBackup()) {
                if (ImportExportSettings.settingsManager.hasMainSettingsBackup()) {
                    ImportExportSettings.settingsManager.backupMainSettingsToDataDir();
                    driverSafetyMode = 1;
                    DriverSafetyTask.stopTimer();
                }
            }
        }
    }

    /**
     * Sets mode 1 at once, then on a new thread under settingsLock first tries
     * SettingsStore.applyOnetimeSettings(true). If that succeeds nothing more happens here. If
     * not, the main backup is restored, the timer stopped and the home activity recreated. When no
     * main backup exists, mode returns to 2 and the timer is re-armed.
     */
    public static void revertToMainSettings() {

        if (SureLockService.hasSettingsBackup()) {
            FileLogger.logMessage("#revertBackToMainSettings 1");
            driverSafetyMode = 1;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (DriverSafetyLocationListener.settingsLock) {
                        try {
                            // Checked again inside the lock because another thread may have
                            // restored settings between the outer check and acquiring the lock.
                            if (SureLockService.hasSettingsBackup()) {
                                FileLogger.logMessage("#revertBackToMainSettings 2");
                                applyingSettings = true;
                                boolean succcessfullyRestoredOneTimeSettings = SettingsStore.applyOnetimeSettings(true);
                                applyingSettings = true;
                                if (succcessfullyRestoredOneTimeSettings) {
                                    FileLogger.logMessage("#revertBackToMainSettings applying one time settings");
                                } else {
                                    if (ImportExportSettings.settingsManager.hasMainSettingsBackup()) {
                                        FileLogger.logMessage("#revertBackToMainSettings 3");
                                        ImportExportSettings.settingsManager.backupMainSettingsToDataDir();
                                        driverSafetyMode = 1;
                                        DriverSafetyTask.stopTimer();
                                        HomeScreen.recreateActivity();
                                        FileLogger.logMessage("#revertBackToMainSettings Successfully");
                                    } else {
                                        driverSafetyMode = 2;
                                        FileLogger.logMessage("#revertBackToMainSettings Something went wrong while restoring");
                                        DriverSafetyTask.schedule(driverSafetyTimeout);
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            // Any failure is only logged; applyingSettings is still cleared in
                            // finally.
                            FileLogger.logMessage("#revertBackToMainSettings exception occured rolling back to main settings");
                            FileLogger.logException(ex);
                        } finally {
                            applyingSettings = false;
                        }
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Sends an empty message with what = 1 to the overlay's handler if an overlay instance exists;
     * errors are logged and swallowed.
     */
    public static void sendOverlayMessage() {
        try {
            if (DriverSafetyOverlay.instance != null) {
                DriverSafetyOverlay.instance.getMessageHandler().sendEmptyMessage(1);

            }
        } catch (Throwable ex) {
            FileLogger.logException(ex);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the settings manager's context is not necessarily
     * an activity.
     */
    private void launchDriverSafetyOverlay() {
        Intent intent = new Intent(settingsManager.context, DriverSafetyOverlay.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsManager.context.startActivity(intent);
    }

    @Override
    public void onConnectionSuspended(int i) {
        FileLogger.logMessage("#onConnectionSuspended will be  registering GoogleLocation");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once the Play services client connects, asks the service to register this object for
        // location updates.
        FileLogger.logMessage("#onConnected will requesting for GoogleLocation updates");

        SureLockService.instance.requestGoogleLocationUpdates(this);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        FileLogger.logMessage("#onConnectionFailed will be registering for AndroidLocation");
    }


    /**
     * Rejects a fix only when a previous fix exists and the new one is null, comes from a
     * different provider, or is older. With no previous fix any fix is accepted, even a null one.
     * Example: a previous gps fix at t=1000 and a current network fix at t=2000 is rejected for
     * the provider change.
     */
    protected boolean isBetterLocation(Location previousLocation, Location currentLocation) {
        if (previousLocation != null && (currentLocation == null || !previousLocation.getProvider().equals(currentLocation.getProvider()) || (currentLocation.getTime() < previousLocation.getTime()))) {
            FileLogger.logMessage("Previous Location " + (previousLocation == null) + "Current Location " + (currentLocation == null) + "Previous Provider " + previousLocation.getProvider()
                    + "Current Provider " + currentLocation.getProvider() + "Previous Time " + previousLocation.getTime() + "Current Time " + currentLocation.getTime());
            return false;
        }
        return true;
    }

    /**
     * Synchronized import of a profile file. If a driver safety backup file exists and the stored
     * copy of the last profile has the same SHA-512 digest as the new text, the saved driver
     * safety settings are restored instead of re-importing. Otherwise the file replaces the stored
     * copy and is imported. On SUCCESS, license verification is reset, settings applied and a
     * driver safety backup taken. Returns false on blank path, empty content, failed import or any
     * exception.
     */
    public synchronized boolean importSafetyProfile(String driverSafetyFilePath) {
        try {
            if (!CommonUtils.isNullOrEmpty(driverSafetyFilePath)) {
                String fileHash = CommonUtils.readConfigFile(driverSafetyFilePath);
                if (!CommonUtils.isNullOrEmpty(fileHash)) {
                    String existingHash = "";
                    // Both paths are in the app's data directory. The backup path is only checked
                    // for existence here; the other holds the text of the last imported profile.
                    String driverSafetyFileBackupPath = Environment.getDataDirectory().getPath() + "//data//" + ImportExportSettings.settingsManager.context.getPackageName() + "//DRIVERSAFETYSETTINGSBACKUP";
                    String driverSafetyFilePreviousPath = Environment.getDataDirectory().getPath() + "//data//" + ImportExportSettings.settingsManager.context.getPackageName() + "//DriveSafetyProfile.settings";
                    existingHash = CommonUtils.readFileText(driverSafetyFilePreviousPath, false);
                    File backupFile = new File(driverSafetyFileBackupPath);
                    if (backupFile.exists() && !CommonUtils.isNullOrEmpty(existingHash) && CommonUtils.sha512Hex(existingHash).equals(CommonUtils.sha512Hex(fileHash))) {
                        return ImportExportSettings.settingsManager.restoreDriverSafetySettings();
                    } else {
                        // The stored copy is overwritten before importing, so it reflects this
                        // file even if the import below fails.
                        ImportExportSettings.settingsManager.copyFile(new File(driverSafetyFilePath), new File(driverSafetyFilePreviousPath));
                        StatusCode importResult = SettingsImporter.importSettingsChecked(fileHash, true, false, false);
                        if (importResult == StatusCode.SUCCESS) {
                            LicenseChecker.resetVerification();
                            ApplySettingsTask.applySettings();
                            ImportExportSettings.settingsManager.backupDriverSafetySettings();
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            FileLogger.logException(ex);
        }

        return false;
    }

    /**
     * Starts the switch only when a profile path is given and no settings backup exists yet. Mode
     * 2 is set before the worker runs. Under settingsLock the worker re-checks the backup, backs
     * up the main settings, imports the profile, re-arms the timer and recreates the home
     * activity.
     */
    public void applyDriverSafetySettings(Location location, final String driverSafetyProfilePath) {
        if (!CommonUtils.isNullOrEmpty(driverSafetyProfilePath)) {
            if (!SureLockService.hasSettingsBackup()) {
                FileLogger.logMessage("#applyDriverSafetySettings 1");
                driverSafetyMode = 2;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DriverSafetyLocationListener.settingsLock) {
                            boolean failedToImport = false;
                            boolean rollback = false;
                            boolean oneTimeBackupTaken = false;
                            try {
                                if (!SureLockService.hasSettingsBackup()) {
                                    applyingSettings = true;
                                    // Without a main backup nothing could be rolled back, so the
                                    // profile is not applied and mode returns to 1.
                                    oneTimeBackupTaken = ImportExportSettings.settingsManager.backupMainSettings();
                                    if (oneTimeBackupTaken) {
                                        // From here on, a failed import must restore the backup
                                        // taken above.
                                        rollback = true;
                                        if (importSafetyProfile(driverSafetyProfilePath)) {
                                            FileLogger.logMessage("#applyDriverSafetySettings Successfully");
                                            DriverSafetyTask.schedule(driverSafetyTimeout);
                                            FileLogger.logMessage("#applyDriverSafetySettings  singleAppMode" + UserPrefs.isSingleAppMode(SettingsStore.settings.context, UserPrefs.userId));
                                            FileLogger.flush();
                                            HomeScreen.recreateActivity();
                                        } else {
                                            failedToImport = true;
                                            FileLogger.logMessage("#applyDriverSafetySettings Failed to import  driverSafetyProfileSettings");
                                        }
                                    } else {
                                        driverSafetyMode = 1;
                                        FileLogger.logMessage("#applyDriverSafetySettings Failed to backup SureLock settings DriverSafety settings will not be applied");
                                    }
                                }
                            } catch (Throwable ex) {
                                failedToImport = true;
                                FileLogger.logMessage("#applyDriverSafetySettings Failed to backup SureLock settings DriverSafety settings will not be applied.Inside catch block");
                                FileLogger.logException(ex);
                            } finally {
                                // Rolls back only when a backup was taken and the import then
                                // failed or threw. If the backup step itself threw, rollback is
                                // still false and nothing is restored.
                                if (failedToImport && rollback) {
                                    FileLogger.logMessage("#applyDriverSafetySettings rollback to  MainSureLockSettings");
                                    if (ImportExportSettings.settingsManager.hasMainSettingsBackup()) {
                                        ImportExportSettings.settingsManager.backupMainSettingsToDataDir();
                                        driverSafetyMode = 1;
                                        FileLogger.logMessage("#applyDriverSafetySettings Successfully Rollbacked back settings to  MainSureLockSettings");
                                    } else {
                                        FileLogger.logMessage("#applyDriverSafetySettings Failed to rollback MainSureLockSettings");
                                        // With no main backup to restore, mode stays 2 and the
                                        // timer is re-armed.
                                        DriverSafetyTask.schedule(driverSafetyTimeout);
                                    }

                                }

                                applyingSettings = false;

                            }

                        }


                    }
                }).

                        start();
            }
        }
    }


    /**
     * Ignores fixes while the settings manager is busy or an auto import runs, though the fix is
     * still remembered. Otherwise, for an accepted non-null fix, speed is compared in metres per
     * second against three thresholds. At or above the profile threshold with a profile path set,
     * it switches to the profile; otherwise it reverts. With the overlay enabled and no profile
     * path, it launches or messages the overlay. At or above the email threshold it sends one
     * alert; below it, the next alert is re-allowed.
     */
    @Override
    public synchronized void onLocationChanged(Location currentLocation) {
        try {
            if (!settingsManager.isBusy() && !AutoImportThread.isImportInProgress2()) {
                // Pushes the DriverSafetyTask timeout forward on every processed fix, whether or
                // not isBetterLocation accepts it.
                DriverSafetyTask.schedule(driverSafetyTimeout);
                FileLogger.logMessage("#onLocationChanged Current speed of device " + (currentLocation != null ? currentLocation.getSpeed() + "Provider :" + currentLocation.getProvider() + "Location " + currentLocation : "Location is empty") + "Driver Safety Interval " + intervalMillis);
                if (isBetterLocation(lastLocation, currentLocation)) {
                    if (currentLocation != null) {
                        String driverSafetyProfilePath = settingsManager.getDriverSafetyProfileSettings();
                        if (currentLocation.getSpeed() >= settingsManager.getDriverSafetyThresholdForProfileInMps() && !CommonUtils.isNullOrEmpty(driverSafetyProfilePath)) {
                            applyDriverSafetySettings(currentLocation, driverSafetyProfilePath);
                        } else {
                            // Called for every slower fix, but it does nothing unless a settings
                            // backup exists.
                            revertToMainSettings();
                        }
                        if (settingsManager.isEnableDriverSafetyOverlay() && CommonUtils.isNullOrEmpty(driverSafetyProfilePath)) {
                            if (currentLocation.getSpeed() >= settingsManager.getDriverSafetyThresholdForOverlayInMps()) {
                                launchDriverSafetyOverlay();
                            } else {
                                // Below the overlay threshold, an existing overlay is sent its
                                // message instead of a new one being launched.
                                sendOverlayMessage();
                            }
                        }

                        if (currentLocation.getSpeed() >= settingsManager.getDriverSafetyThresholdInMps()) {
                            sendDriverSafetyEmail(currentLocation);
                        } else {
                            // Clearing the flag lets sendDriverSafetyEmail send again the next
                            // time speed reaches the threshold.
                            DriverSafetySettings.settingsSaved = false;
                        }

                    }
                } else {
                    FileLogger.logMessage("#onLocationChanged currentLocation is not better");
                }
            }
        } catch (Throwable ex) {
            FileLogger.logException(ex);
        } finally
        {
            // Always recorded, so the next call compares against this fix even if it was skipped
            // or processing failed.
            lastLocation = currentLocation;
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        FileLogger.logMessage("#onProviderEnabled GPS Enabled will be enabling driver safety profile settings");
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only the gps provider is handled; turning it off re-arms the timer.
        if (provider.equalsIgnoreCase("gps")) {
            FileLogger.logMessage("#onProviderDisabled GPS disabled will not be able to use driver safety profile settings");
            DriverSafetyTask.schedule(driverSafetyTimeout);
        }

    }
}
