package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Preference click listener that shows dialog 3 of the driver safety settings.
 */
class ShowThresholdDialogClickListener implements Preference.OnPreferenceClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new show threshold dialog click listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    ShowThresholdDialogClickListener(DriverSafetySettings settings_)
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
        settings.showDialog(3);
        return false;
    }
}
