/*
 * Handles a click on the disable-home-screens preference. When device admin is active and the
 * settings provider's package name contains a fixed marker string, it first asks for confirmation
 * in a non-cancelable dialog whose OK shows dialog 1000. Otherwise dialog 1000 is shown at once.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;

import com.zallaren.common.StringResourceIds;

class DisableHomeScreensClickListener implements Preference.OnPreferenceClickListener {

    final ImportExportSettings settings;

    DisableHomeScreensClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized boolean onPreferenceClick(Preference preference) {
        if (ImportExportSettings.settingsProvider.isDeviceAdminActive() && ImportExportSettings.settingsProvider.getClass().getPackage().getName().contains("surefox")) {
            new AlertDialog.Builder(settings)
                    .setTitle("Disable Other Home Screens")
                    .setMessage(
                            "This action requires restart of SureFox.\r\n" + "Do you want to continue?")
                    .setCancelable(false)
                    .setPositiveButton(StringResourceIds.ok, new DisableHomeScreensOkListener(this))
                    .setNegativeButton("Cancel", null)
                    .create().show();

        } else {
            settings.showDialog(1000);
        }

        // false reports the click as not consumed.
        return false;
    }

}
