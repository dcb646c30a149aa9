/*
 * Writes a toggled preference's new value to the settings provider as the overlay flag, where only
 * "true", ignoring case, enables it. It returns true so the preference keeps the new value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class PreferenceToggleListener implements Preference.OnPreferenceChangeListener {
    final DriverSafetySettings driverSafetySettings;

    PreferenceToggleListener(DriverSafetySettings driverSafetySettings) {
        this.driverSafetySettings = driverSafetySettings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean toggleOn = Boolean.parseBoolean(newValue.toString());
        ImportExportSettings.settingsProvider.setDriverSafetyOverlayEnabled(toggleOn);
        return true;
    }
}
