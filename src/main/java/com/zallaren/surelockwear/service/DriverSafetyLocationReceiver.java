/*
 * Reacts to location fixes from both the Android LocationManager and the Google Play services
 * location API. Each accepted fix's speed is compared with three thresholds: one swaps between the
 * driver-safety settings profile and the main settings, one shows or dismisses the warning
 * overlay, and one sends an email alert. Profile swaps run on separate threads
 * (DriverSafetyApplyTask, RevertToMainSettingsTask) that serialize on the static lock and report
 * through the static state and applyInProgress fields. Every handled fix, and GPS being disabled,
 * reschedules DriverSafetyTask with driverSafetyTimeout.
 */
package com.zallaren.surelockwear.service;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;

import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.DriverSafetyOverlay;
import com.zallaren.common.ui.DriverSafetySettings;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.ApplySettingsTask;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SettingsImporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class DriverSafetyLocationReceiver implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener
{

    /**
     * Location update interval in ms; the constructor overwrites the 5 s default with the
     * configured seconds.
     */
    private static int driverSafetyInterval = 5*1000;

    public static int getDriverSafetyInterval()
    {
        return driverSafetyInterval;
    }

    /**
     * Set to 2 when a profile apply starts or a restore fails, and to 1 once the main settings are
     * back or the apply is abandoned.
     */
    public static int state = 1;
    /**
     * Held by DriverSafetyApplyTask, RevertToMainSettingsTask and restoreMainSettings(), so their
     * backup and restore steps run one at a time.
     */
    public static final Object lock = new Object();
    /**
     * Delay handed to DriverSafetyTask.schedule(); it starts at 45 s, and the constructor raises
     * it to the interval plus 15 ms when that sum is not smaller.
     */
    static long driverSafetyTimeout = 45 * 1000;
    static boolean applyInProgress = false;

    private Location lastLocation = null;

    /**
     * Overwrites the static interval and timeout on each construction. A configured 60 s gives an
     * interval of 60000 ms and a timeout of 60015 ms; 5 s gives 5000 ms, and the timeout stays
     * 45000 ms. The timer is scheduled right away.
     */
    public DriverSafetyLocationReceiver()
    {

        driverSafetyInterval = ImportExportSettings.settingsProvider.getDriverSafetyLocationUpdateInterval() * 1000;
        FileLogger.logMessage("#LocationReceiverForDriverSafety driverSafetyInterval " + driverSafetyInterval);

        if (driverSafetyInterval + 15 >= driverSafetyTimeout)
        {
            driverSafetyTimeout = driverSafetyInterval + 15;

            FileLogger.logMessage("#LocationReceiverForDriverSafety driverSafetyTimeout " + driverSafetyTimeout);
        }
        DriverSafetyTask.schedule(driverSafetyTimeout);
    }

    /**
     * Sends at most one email per speeding episode: DriverSafetySettings.settingsSaved is set here
     * and cleared by onLocationChanged() once speed drops below the email threshold. The header
     * plus the fix time (dd/MM/yyyy HH:mm:ss) is stored as status before the send thread starts.
     * %macid and %thresholdSpeed in the body template are filled in first.
     */
    private void sendDriverSafetyEmail(Location currentLocation) {

        if (!DriverSafetySettings.settingsSaved && ImportExportSettings.settingsProvider.isEmailAlertForDriverSafety()) {

            DriverSafetySettings.settingsSaved = true;

            Date dateObject = new Date(currentLocation.getTime());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String date = "" + simpleDateFormat.format(dateObject);

            String text = SureLockSettings.getDriverSafetyHeader() + "\n" + date;
            SureLockSettings.setDriverSafetyStatus(text);

            String body = ImportExportSettings.settingsProvider.context.getString(R.string.MessageBodyForDriverSafetyEmail);
            body = body.replace("%macid", CommonUtils.getMacAddress2(ImportExportSettings.settingsProvider.context)).
                    replace("%thresholdSpeed", ImportExportSettings.settingsProvider.getDriverSafetyThreshold() + " " + ImportExportSettings.settingsProvider.getDriverSafetyUnitForEmail() + "");
            new DriverSafetyEmailThread(this, body, date, text).start();

        }

    }

    public static boolean isApplyInProgress() {
        return applyInProgress;
    }

    /**
     * Restores synchronously under the lock. The restore is attempted only when a backup exists,
     * because the && short-circuits. On success the backup is deleted, state is reset and the
     * timer is stopped; otherwise nothing changes.
     */
    public static void restoreMainSettings() {
        synchronized (lock) {
            if (!(SureLockService.hasSettingsBackup()
                    && ImportExportSettings.settingsProvider.backupMainSettingsToDataDir()))
                return;
            ImportExportSettings.settingsProvider.deleteMainSettingsBackup();
            state = 1;
            DriverSafetyTask.stopTimer();
        }
    }

    /**
     * Sets state to 1 at once, before the background revert runs; the task checks for the backup
     * again under the lock.
     */
    public static void revertBackToMainSettings() {
        if (SureLockService.hasSettingsBackup()) {
            FileLogger.logMessage("#revertBackToMainSettings 1");
            state = 1;
            new Thread(new RevertToMainSettingsTask()).start();
        }
    }

    /**
     * Sends message 1 to the open overlay's handler; onLocationChanged() calls it when speed is
     * below the overlay threshold. Errors are only logged.
     */
    public static void sendOverlayMessage() {
        try {
            if (DriverSafetyOverlay.instance != null) {
                DriverSafetyOverlay.instance.getMessageHandler().sendEmptyMessage(1);
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    private void launchDriverSafetyOverlay() {

        Intent intent = new Intent(ImportExportSettings.settingsProvider.context, DriverSafetyOverlay.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ImportExportSettings.settingsProvider.context.startActivity(intent);
    }

    @Override
    public void onConnectionSuspended(int i) {

        FileLogger.logMessage("#onConnectionSuspended will be  registering GoogleLocation");

    }

    /**
     * Starts the apply thread only for a non-blank profile and when no backup exists yet, setting
     * state to 2 first; DriverSafetyApplyTask repeats the backup check under the lock.
     */
    public void applyDriverSafetySettings(Location currentLocation, String driverSafetyProfileSettings) {


        if ((!CommonUtils.isBlank(driverSafetyProfileSettings))
                && !SureLockService.hasSettingsBackup())
        {
            FileLogger.logMessage("#applyDriverSafetySettings 1");
            state = 2;
            new Thread(new DriverSafetyApplyTask(this, driverSafetyProfileSettings)).start();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Registers this object for Google location updates once the API client connects;
        // suspension and failure are only logged.
        FileLogger.logMessage("#onConnected will requesting for GoogleLocation updates");
        SureLockService.instance.requestGoogleLocationUpdates(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        FileLogger.logMessage("#onConnectionFailed will be registering for AndroidLocation");

    }


    /**
     * Determines whether the current Location reading is to be used after the previous one
     *
     * @param location            The previous Location
     * @param currentBestLocation The current Location, which is compared with the previous one
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (location == null) {
            // Without a previous location the current one is always used
            return true;
        }

        // The current fix has to come from the same provider and must not be older
        boolean isNewer = !(currentBestLocation == null || !location.getProvider().equals(currentBestLocation.getProvider()) || currentBestLocation.getTime() < location.getTime());

        // For example, a previous GPS fix at time 1000 accepts a GPS fix at 1000 or later. A fix
        // at 900, a fix from the network provider, or a null current fix is rejected.
        if (isNewer)
            return true;
        else {
            FileLogger.logMessage("Previous Location " + (location == null) + "Current Location " + (currentBestLocation == null) + "Previous Provider " + location.getProvider() + "Current Provider " + currentBestLocation.getProvider() + "Previous Time " + location.getTime() + "Current Time " + currentBestLocation.getTime());
            return false;
        }

    }

    /**
     * Reads the profile at configPath and compares it with the copy kept as
     * DriveSafetyProfile.settings in the app data directory. If no driver-safety backup file
     * exists, the kept copy is blank, or the SHA-512 digests differ, the file is copied over and
     * imported. On SUCCESS the license is reset, the settings are applied and a driver-safety
     * backup is written. An identical profile with an existing backup restores that backup
     * instead. Returns false for a blank path or file, a failed import or restore, or any
     * throwable.
     */
    public synchronized boolean importDriverSafetySettings(String configPath) {
        boolean status = true;

        try {
            if (!CommonUtils.isBlank(configPath)) {
                String settingsToImport = CommonUtils.readConfigFile(configPath);
                if (!CommonUtils.isBlank(settingsToImport)) {
                    String backupFilePath = Environment.getDataDirectory().getPath() + "//data//" + ImportExportSettings.settingsProvider.context.getPackageName() + "//DRIVERSAFETYSETTINGSBACKUP";
                    String driverSafetyProfilePath = Environment.getDataDirectory().getPath() + "//data//" + ImportExportSettings.settingsProvider.context.getPackageName() + "//DriveSafetyProfile.settings";
                    String driverSafetyProfileSettings = CommonUtils.readFileText(driverSafetyProfilePath, false);
                    if (!(new File(backupFilePath).exists()) || CommonUtils.isBlank(driverSafetyProfileSettings) || !CommonUtils.sha512Hex(driverSafetyProfileSettings).equals(CommonUtils.sha512Hex(settingsToImport))) {
                        ImportExportSettings.settingsProvider.copyFile(new File(configPath), new File(driverSafetyProfilePath));
                        if (SettingsImporter.importSettingsChecked(settingsToImport, true, false, false) == StatusCode.SUCCESS) {
                            LicenseManager.resetLicense();
                            ApplySettingsTask.applySettings();
                            ImportExportSettings.settingsProvider.backupDriverSafetySettings();
                        } else {
                            status = false;
                        }
                    } else {
                        status = ImportExportSettings.settingsProvider.restoreDriverSafetySettings();
                    }
                } else {
                    status = false;
                }
            } else {
                status = false;
            }
        } catch (Throwable e) {
            status = false;
            FileLogger.logException(e);
        }

        return status;
    }

    /**
     * Synchronized on the receiver, so Android and Google callbacks are handled one at a time. A
     * fix is processed only while settingsProvider.isLocationEnabled() returns false and no
     * auto-import is running, and the timer is rescheduled before the fix is judged.
     */
    @Override
    public synchronized void onLocationChanged(Location location) {

        try {
            if (!(ImportExportSettings.settingsProvider.isLocationEnabled()) && !(AutoImportThread.isImportInProgress2())) {

                DriverSafetyTask.schedule(driverSafetyTimeout);

                FileLogger.logMessage("#onLocationChanged Current speed of device " + (location != null ? (location.getSpeed() + "Provider :" + location.getProvider() + "Location " + location) : "Location is empty") + "Driver Safety Interval " + driverSafetyInterval);

                // isBetterLocation() takes the previous fix first and the new fix second.
                if (!isBetterLocation(lastLocation, location)) {
                    FileLogger.logMessage("#onLocationChanged currentLocation is not better");
                } else {

                    if (location != null) {

                        String driverSafetyProfileSettings = ImportExportSettings.settingsProvider.getDriverSafetyProfileSettings();

                        //check the current Speed with thresholdSpeed to apply profiles
                        if (location.getSpeed() >= ImportExportSettings.settingsProvider.getDriverSafetyThresholdForProfileInMps()
                                && !CommonUtils.isBlank(driverSafetyProfileSettings)) {

                            applyDriverSafetySettings(location, driverSafetyProfileSettings);
                        } else {
                            // Below the profile threshold, or with no profile configured, a revert
                            // is requested; it does nothing while no backup exists.
                            revertBackToMainSettings();
                        }

                        //check the current Speed with thresholdSpeed to launch/close Driver Safety Warning Overlay
                        if (ImportExportSettings.settingsProvider.isEnableDriverSafetyOverlay()
                                && CommonUtils.isBlank(driverSafetyProfileSettings)) {

                            // The overlay is started on every fix at or above its threshold; below
                            // it, the open overlay gets message 1.
                            if (location.getSpeed() >= ImportExportSettings.settingsProvider.getDriverSafetyThresholdForOverlayInMps()) {
                                launchDriverSafetyOverlay();
                            } else {
                                sendOverlayMessage();
                            }
                        }


                        //check the current Speed with thresholdSpeed to send email alerts
                        if (location.getSpeed() >= ImportExportSettings.settingsProvider.getDriverSafetyThresholdInMps()) {

                            sendDriverSafetyEmail(location);
                        } else {
                            // Clearing the flag lets the next crossing of the email threshold send
                            // a new alert.
                            DriverSafetySettings.settingsSaved = false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        } finally {
            // lastLocation is updated even for rejected fixes or after an exception, so the next
            // fix is compared with this one.
            lastLocation = location;
        }

    }

    @Override
    public void onProviderDisabled(String provider) {

        // Only GPS being disabled reschedules the timer; other providers are ignored here.
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
            FileLogger.logMessage("#onProviderDisabled GPS disabled will not be able to use driver safety profile settings");
            DriverSafetyTask.schedule(driverSafetyTimeout);

        }
    }

    @Override
    public void onProviderEnabled(String provider) {

        FileLogger.logMessage("#onProviderEnabled GPS Enabled will be enabling driver safety profile settings");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
