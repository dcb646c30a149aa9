/*
 * Shows the time picker built by the analytics settings screen when the preference is clicked,
 * returning false so the click is not reported as handled.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class DialogShowClickListener implements Preference.OnPreferenceClickListener
{
    final AnalyticsSettings settings;

    DialogShowClickListener(AnalyticsSettings settings)
    {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        settings.createTimePicker().show();
        return false;
    }
}
