package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Change listener of the e-mail alert option of the driver safety settings.
 */
class DriverSafetyEmailToggleListener implements Preference.OnPreferenceChangeListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety email toggle listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    DriverSafetyEmailToggleListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * When clicked on the e-mail list checkbox, set the Driver Behavior Email list state in the live config file.
     * 
     * @param preference
     *            - Instance of {@link Preference}
     * @param newValue
     *            - Instance of {@link Object}
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        final boolean enabled = Boolean.parseBoolean(newValue.toString());
        ImportExportSettings.settingsProvider.setEmailAlertForDriverSafety(enabled);
        settings.emailPref.setEnabled(enabled);

        DriverSafetySettings.enabled = false;

        return true;
    }
}
