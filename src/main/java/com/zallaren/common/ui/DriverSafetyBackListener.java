package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Preference click listener for the back item of the driver safety settings.
 */
class DriverSafetyBackListener implements Preference.OnPreferenceClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety back click listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    DriverSafetyBackListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * When clicked on the Back button, close current activity.
     * 
     * @param preference
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if (MainSearchActivity.instance != null) MainSearchActivity.instance.closeActivity();
        settings.onBackPressed();
        return false;
    }
}
