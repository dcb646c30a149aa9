/*
 * Stores the scheduled-export flag for the current user when the preference changes. The
 * export-to-mail preference's summary switches between two strings depending on the new value, and
 * then refreshPreferenceSummaries runs. Returning true lets the preference keep the change.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class ScheduleExportChangeListener implements Preference.OnPreferenceChangeListener {
    final AnalyticsSettings settings;
    
    ScheduleExportChangeListener(AnalyticsSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean b = Boolean.parseBoolean(newValue.toString());
        DeviceSettings.setAnalyticsScheduleExp(settings,settings.userName,b);
        if(b) {
            settings.exportToMailPreference.setSummary(R.string.schedule_export_mail);
        } else {
            settings.exportToMailPreference.setSummary(R.string.schedule_export_mail_summary);
        }
        settings.refreshPreferenceSummaries();
        return true;
    } 
}
