/*
 * Opens dialog 5 of DriverSafetySettings when the preference is clicked, returning false so the
 * click is not reported as handled.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final DriverSafetySettings driverSafetySettings;

    PreferenceClickListener(DriverSafetySettings driverSafetySettings) {
        this.driverSafetySettings = driverSafetySettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.driverSafetySettings.showDialog(5);
        return false;
    }
}
