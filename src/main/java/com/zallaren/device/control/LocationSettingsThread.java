package com.zallaren.device.control;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zallaren.common.tool.FileLogger;

/**
 * LocationSettingsThread enables/disables location in device.
 *
 */
class LocationSettingsThread extends Thread {

    /**
     * Applies one location on/off request on its own thread, after a 1 s pause.
     */
    final int mode;

    final Context context;

    final DeviceController owner;

    LocationSettingsThread(DeviceController owner, int mode, Context context) {
        this.owner = owner;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {

        try {
            // Short delay before changing the location settings.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // mode 0 keeps the current state, 1 enables, anything else disables
        if (mode != 0) {

            // Any mode other than 0 and 1 disables.
            boolean enable = mode == 1;
            try {
                // Toggle through Settings.Secure when permitted, otherwise
                // through a root shell command.
                String locationProviders = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Older devices: toggle GPS through the settings widget
                    if (enable && !locationProviders.contains("gps")
                            || !enable && locationProviders.contains("gps")) {
                        Intent i = new Intent();
                        i.setClassName("com.android.settings",
                                "com.android.settings.widget.SettingsAppWidgetProvider");
                        i.addCategory("android.intent.category.ALTERNATIVE");
                        i.setData(Uri.parse("3"));
                        context.sendBroadcast(i);
                    }
                } else {
                    String locationProvider = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                    // Enabling acts when network or gps is missing or the list is null or empty.
                    // Disabling acts when either one is present.
                    if ((enable
                            && (locationProvider == null || "".equals(locationProvider) || !locationProvider.contains(LocationManager.NETWORK_PROVIDER)
                                    || !locationProvider.contains(LocationManager.GPS_PROVIDER))) || (!enable && (locationProvider.contains(LocationManager.GPS_PROVIDER) || locationProvider.contains(LocationManager.NETWORK_PROVIDER)))) {
                        // Settings.Secure is written when isActive holds. Otherwise a root shell
                        // is used if applyState confirms root. If neither holds, nothing changes.
                        if (owner.getPolicyController().isActive(context)) {
                            Settings.Secure.setLocationProviderEnabled(
                                    context.getContentResolver(),
                                    LocationManager.NETWORK_PROVIDER, enable);

                            Settings.Secure.setLocationProviderEnabled(
                                    context.getContentResolver(),
                                    LocationManager.GPS_PROVIDER, enable);
                        } else if (owner.getPolicyController().applyState(context,
                                false)) {
                            // Disabling writes a quoted space, so the put command is not left
                            // without a value.
                            String command = "settings put secure "
                                    + "location_providers_allowed" + " "
                                    + (enable ? "network,gps" : "' '");
                            RootUtils.runCommands(
                                    new String[] { command },
                                    1000, context);
                        }
                    }
                }

                // From KITKAT the location mode is set as well, after the provider list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // getInt without a default throws when the setting is missing. The catch below
                    // then skips the change.
                    int oldLocationMode = Settings.Secure.getInt(
                            context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    int locationMode = oldLocationMode;

                    if ((enable && oldLocationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                            || (!enable
                                    && oldLocationMode != Settings.Secure.LOCATION_MODE_OFF)) {

                        if (owner.getPolicyController().isActive(context)) {
                            if (enable) {
                                locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                            } else {
                                locationMode = Settings.Secure.LOCATION_MODE_OFF;
                            }
                            Settings.Secure.putInt(context.getContentResolver(),
                                    Settings.Secure.LOCATION_MODE, locationMode);
                        } else if (owner.getPolicyController().applyState(context,
                                false)) {

                            String locationModeVal = (enable) ? "3" : "0";
                            RootUtils.runCommands(
                                    new String[] { "settings put secure location_mode "
                                            + locationModeVal },
                                    1000, context);
                        }
                    }
                }

            } catch (Throwable e) {
                FileLogger.logException(e);
            }
        }

    }
}
