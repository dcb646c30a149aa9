/*
 * Forwards one day preference's toggle to ScheduledRebootSettings.setDayEnabled with index 1; the
 * six sibling listeners do the same for indexes 2 to 7.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class RebootOption1ChangeListener implements Preference.OnPreferenceChangeListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    RebootOption1ChangeListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.scheduledRebootSettings.setDayEnabled(Boolean.parseBoolean(newValue.toString()), 1);
        return true;
    }
}
