/*
 * Makes a preference act as back for ScheduledRebootSettings. It first closes the search screen
 * when MainSearchActivity.instance is set, then goes back, and returns false.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScheduledRebootBackClickListener implements Preference.OnPreferenceClickListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    ScheduledRebootBackClickListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }
        this.scheduledRebootSettings.onBackPressed();
        return false;
    }
}
