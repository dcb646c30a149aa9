/*
 * Opens a ScheduledRebootTimeDialog on preference click. ScheduledRebootSettings serves both as
 * its owner and as its Context, and the stored reboot time from the settings provider is the
 * starting value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScheduledRebootClickListener implements Preference.OnPreferenceClickListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    ScheduledRebootClickListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public boolean onPreferenceClick(Preference preference) {
        new ScheduledRebootTimeDialog(this.scheduledRebootSettings, this.scheduledRebootSettings, ImportExportSettings.settingsProvider.getScheduledRebootTime()).show();
        // Returning true marks the click as handled.
        return true;
    }
}
