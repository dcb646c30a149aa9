package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

/**
 * LocationIntervalChangeListener class used to update the location update interval.
 */
class LocationIntervalChangeListener implements Preference.OnPreferenceChangeListener
{

    /**
     * Instance variable for DriverSafetySettings.
     */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new location interval change listener.
     *
     * @param settings_ {@link DriverSafetySettings} instance
     */
    LocationIntervalChangeListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * Stores the location update interval if it is within range and updates the summary.
     *
     * @param preference {@link Preference} instance
     * @param newValue   {@link Object} instance of the newly entered value
     * @return boolean
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        try
        {
            int threshold = Integer.parseInt(newValue.toString());
            if (threshold >= 5 && threshold <= 90)
            {
                if (threshold != ImportExportSettings.settingsProvider.getDriverSafetyLocationUpdateInterval()) DriverSafetySettings.enabled = false;
                ImportExportSettings.settingsProvider.setDriverSafetyLocationUpdateInterval(threshold);
            }
            else
            {
                // input not within range; display error.
                settings.intervalPref.setText("" + ImportExportSettings.settingsProvider.getDriverSafetyLocationUpdateInterval());
                settings.showDialog(2);
            }
        }
        catch (NumberFormatException ex)
        {
            // input not a valid number; display error.
            settings.showDialog(2);
            FileLogger.logException(ex);
        }
        settings.intervalPref.setSummary(settings.getString(StringResourceIds.driverSafetyLocationUpdateIntervalSummary) + ' ' + ImportExportSettings.settingsProvider.getDriverSafetyLocationUpdateInterval() + " seconds");
        settings.intervalPref.setText(String.valueOf(ImportExportSettings.settingsProvider.getDriverSafetyLocationUpdateInterval()));
        return false;
    }
}
