/*
 * Makes a preference act as back for ScheduledRestartSettings. It first closes the search screen
 * when MainSearchActivity.instance is set, so both screens are left together, and returns false.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class RestartBackClickListener implements Preference.OnPreferenceClickListener {

    final ScheduledRestartSettings scheduledRestartSettings;

    RestartBackClickListener(ScheduledRestartSettings scheduledRestartSettings) {
        this.scheduledRestartSettings = scheduledRestartSettings;
    }

    public final boolean onPreferenceClick(Preference preference) {
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }
        this.scheduledRestartSettings.onBackPressed();
        return false;
    }
}
