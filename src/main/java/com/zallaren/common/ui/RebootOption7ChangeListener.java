/*
 * Forwards a day preference toggle to ScheduledRebootSettings.setDayEnabled with index 7. The day
 * is enabled only when the value reads "true", in any case, and the change is always accepted.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class RebootOption7ChangeListener implements Preference.OnPreferenceChangeListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    RebootOption7ChangeListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.scheduledRebootSettings.setDayEnabled(Boolean.parseBoolean(newValue.toString()), 7);
        return true;
    }
}
