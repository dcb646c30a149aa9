/*
 * Forwards a day preference toggle to ScheduledRebootSettings.setDayEnabled with index 4. The day
 * is enabled only when the value reads "true", in any case, and the change is always accepted.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class RebootOption4ChangeListener implements Preference.OnPreferenceChangeListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    RebootOption4ChangeListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.scheduledRebootSettings.setDayEnabled(Boolean.parseBoolean(newValue.toString()), 4);
        return true;
    }
}
