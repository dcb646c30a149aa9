/*
 * Stores the toggle's new boolean through the settings provider's setScheduleAutoImportFlag, then
 * refreshes the summary on ScheduledRebootSettings and accepts the change.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScheduledRebootToggleListener implements Preference.OnPreferenceChangeListener {

    final ScheduledRebootSettings scheduledRebootSettings;

    ScheduledRebootToggleListener(ScheduledRebootSettings scheduledRebootSettings) {
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = Boolean.parseBoolean(newValue.toString());
        ImportExportSettings.settingsProvider.isWifiOnly();
        ImportExportSettings.settingsProvider.setScheduleAutoImportFlag(enabled);
        ScheduledRebootSettings.getDelegate();
        // The summary refresh comes after storing, so it reflects the new state.
        this.scheduledRebootSettings.updateSummary();
        return true;
    }
}
