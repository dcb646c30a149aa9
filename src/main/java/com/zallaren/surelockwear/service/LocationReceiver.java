/*
 * Caches whether GPS location can be used, and pushes the stored GPS setting to the agent service
 * whenever the system's GPS provider state disagrees with it. isLocationAvailable computes
 * availability once, keeps it in the static gpsAvailable and reuses it until clearCache resets it.
 * onReceive and both provider callbacks read DeviceSettings.getGpsState. They call applyGpsState
 * with value 2 when the provider is on, or with value 1 when it is off.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

public class LocationReceiver extends BroadcastReceiver implements LocationListener {

    /**
     * Tri-state cache shared by every instance: null means not yet computed, and
     * computeLocationAvailable fills it with true or false.
     */
    private static Boolean gpsAvailable = null;

    public static boolean isLocationAvailable() {
        // A stored value skips the system queries entirely; while the cache is null, every call
        // queries the system again.
        return gpsAvailable == null ? computeLocationAvailable() : gpsAvailable;
    }

    /**
     * Clears the cached GPS availability.
     */
    public static void clearCache() {
        // The next isLocationAvailable call then queries the location manager and agent again.
        gpsAvailable = null;
    }


    /**
     * Checks if the device has satellite GPS, and is set to allow GPS.
     */
    private static boolean computeLocationAvailable() {
        try {
            // Prefers the running service as context and falls back to the application config
            // context; if both are null nothing is cached and false is returned.
            Context context = SureLockService.instance == null
                    ? SureLockSettings.appConfig.context
                    : SureLockService.instance;
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // GPS counts as present only when the location manager has a GPS provider and
                    // the package manager also reports the GPS hardware feature.
                    if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                        gpsAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
                    } else {
                        gpsAvailable = false;
                    }
                } else {
                    gpsAvailable = false;
                }
                // The agent's setting must also read as true; if the remote call throws
                // RemoteException, the hardware result alone stays cached and is returned.
                try {
                    gpsAvailable = gpsAvailable &&
                            AgentHelper.isTrueString(SureLockApplication.getAgentService(context).getSettingValue());
                } catch (RemoteException e) {
                    FileLogger.logException(e);
                }
                return gpsAvailable;
            }
        }
        catch(Exception e) {
            // Any other exception makes this call report false, whatever was cached before it was
            // thrown.
            FileLogger.logException(e);
        }
        return false;
    }

    /**
     * Calls the agent only on a mismatch: provider on while the setting is 2, or provider off
     * while it is 1. For example, provider on and setting 2 leads to applyGpsState(2); any other
     * setting value leaves GPS as it is.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
            boolean isGpsProviderEnabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

            // The setting is read through the application config context, not the context passed
            // with the broadcast.
            int setGpsSettings = DeviceSettings.getGpsState(SureLockSettings.appConfig.context, DeviceSettings.currentUser);

            if ((isGpsProviderEnabled && setGpsSettings == 2) || (!isGpsProviderEnabled && setGpsSettings == 1)) {
                try {
                    SureLockApplication.getAgentService(SureLockSettings.appConfig.context)
                            .applyGpsState(setGpsSettings);
                } catch (RemoteException e) {
                    FileLogger.logException(e);
                }
            }
        }
        catch(Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Location fixes and status changes are not used; this listener only acts on provider enable
     * and disable.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * When the provider is switched on, the setting is re-applied only if it is 2, the same value
     * onReceive treats as conflicting with an enabled provider; nothing happens unless
     * startSureLockServices returns true.
     */
    @Override
    public void onProviderEnabled(String provider) {

        if(SureLockHelper.startSureLockServices()){
            // Here the setting is read with SureLockService.instance as context, unlike onReceive.
            int gpsEnableFlag = DeviceSettings.getGpsState(SureLockService.instance, DeviceSettings.currentUser);
            if(gpsEnableFlag == 2) {
                try {
                    SureLockApplication.getAgentService(SureLockSettings.appConfig.context).applyGpsState(gpsEnableFlag);
                } catch (RemoteException e) {
                    FileLogger.logException(e);
                }
            }
        }
    }

    /**
     * Mirror of onProviderEnabled: a disabled provider triggers applyGpsState only when the stored
     * setting is 1.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if(SureLockHelper.startSureLockServices()){
            int gpsEnableFlag = DeviceSettings.getGpsState(SureLockService.instance, DeviceSettings.currentUser);
            if(gpsEnableFlag == 1) {
                try {
                    SureLockApplication.getAgentService(SureLockSettings.appConfig.context).applyGpsState(gpsEnableFlag);
                } catch (RemoteException e) {
                    FileLogger.logException(e);
                }
            }
        }
    }
}
