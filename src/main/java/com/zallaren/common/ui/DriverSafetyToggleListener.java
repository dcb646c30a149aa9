package com.zallaren.common.ui;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.StringResourceIds;

/**
 * <p>
 * This Class used to onPreferenceChange.It is Called when a Preference has been changed by the user. This is called before the state of the Preference is about to be updated and before the state is persisted.
 * </p>
 */
class DriverSafetyToggleListener implements Preference.OnPreferenceChangeListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety toggle listener.
     * 
     * @param settings_
     *            - {@link DriverSafetySettings} instance
     */
    DriverSafetyToggleListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * This Method is Called when a Preference has been changed by the user. This is called before the state of the Preference is about to be updated and before the state is persisted.
     * 
     * @param preference
     *            - Instance of {@link Preference}
     * @param newValue
     *            - Instance of {@link Object}
     * @return boolean
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        final boolean enabled = Boolean.parseBoolean(newValue.toString());
        if (enabled && !ImportExportSettings.settingsProvider.hasPreference("DriverSafetyThresholdForProfile"))
        {
            ImportExportSettings.settingsProvider.setDriverSafetyThresholdForProfile(10);
        }
        ImportExportSettings.settingsProvider.setDriveSafetyEnabled(enabled);

        settings.thresholdPref.setEnabled(enabled);
        settings.profileThresholdPref.setEnabled(enabled);
        settings.enableEmailAlertPref.setEnabled(enabled);
        settings.emailPref.setEnabled(enabled && ImportExportSettings.settingsProvider.isEmailAlertEnabled());

        DriverSafetySettings.enabled = false;

        if (enabled)
        {
            settings.onDialogAction(1);
            Toast.makeText(settings.getApplicationContext(), "Enable GPS/Location", Toast.LENGTH_LONG).show();
            settings.thresholdPref.setSummary(settings.getString(StringResourceIds.driverSafetyThresholdInfo) + " " + ImportExportSettings.settingsProvider.getPrimaryThreshold() + " "
                    + ImportExportSettings.settingsProvider.getDriverSafetyUnitForEmail().toString() + "/hr");
            settings.profileThresholdPref.setSummary(settings.getString(StringResourceIds.driverSafetyThresholdInfo) + " " + ImportExportSettings.settingsProvider.getSecondaryThreshold() + " "
                    + ImportExportSettings.settingsProvider.getDriverSafetyUnitForProfile().toString() + "/hr");
        }
        else
        {
            settings.onDialogAction(2);
            settings.thresholdPref.setSummary(StringResourceIds.enableDriverSafetySummaryInfo);
            settings.profileThresholdPref.setSummary(StringResourceIds.enableDriverSafetySummaryInfo);
        }
        return true;
    }
}
