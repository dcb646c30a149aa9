package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Preference click listener that shows dialog 4 of the driver safety settings.
 */
class ShowIntervalDialogClickListener implements Preference.OnPreferenceClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new show interval dialog click listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    ShowIntervalDialogClickListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * Shows the dialog.
     * 
     * @param preference
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        settings.showDialog(4);
        return false;
    }
}
