package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Change listener of the custom config file option: enabling it shows the config dialog, disabling it clears the path.
 */
class DriverSafetyAlertToggleListener implements Preference.OnPreferenceChangeListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety alert toggle listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    DriverSafetyAlertToggleListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * When the option is turned off, clears the custom config file path.
     * 
     * @param preference
     *            - Instance of {@link Preference}
     * @param newValue
     *            - Instance of {@link Object}
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean enabled = Boolean.parseBoolean(newValue.toString());
        if (enabled)
        {
            settings.showConfigDialog();
        }
        else
        {
            ImportExportSettings.settingsProvider.setDriverSafetyProfileSettings("");
            settings.updateProfileSummary();
        }
        return true;
    }
}
