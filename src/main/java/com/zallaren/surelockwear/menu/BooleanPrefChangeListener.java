/*
 * Stores the analytics export-to-mail flag for the current user on each change; parseBoolean
 * stores false for any text other than "true" (ignoring case), and returning true lets the
 * preference keep the new value.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class BooleanPrefChangeListener implements Preference.OnPreferenceChangeListener
{
    final AnalyticsSettings settings;

    BooleanPrefChangeListener(AnalyticsSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean val = Boolean.parseBoolean(newValue.toString());
        DeviceSettings.setAnalyticsScheduleExpToMail(settings, settings.userName, val);
        return true;
    }
}
