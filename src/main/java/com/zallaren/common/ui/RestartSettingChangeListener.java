/*
 * Applies the scheduled-restart switch. It stores the switch in the shared settings provider, sets
 * whether the day category is enabled, reschedules all restarts and refreshes the summary.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class RestartSettingChangeListener implements Preference.OnPreferenceChangeListener {

    final ScheduledRestartSettings scheduledRestartSettings;

    RestartSettingChangeListener(ScheduledRestartSettings scheduledRestartSettings) {
        this.scheduledRestartSettings = scheduledRestartSettings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ImportExportSettings.settingsProvider.setEnableScheduledRestartApp(Boolean.parseBoolean(newValue.toString()));
        // The flag is stored first, so isEnableScheduledRestartApp reads the new value here.
        // Interval type 1 with newValue "true" enables the days; any other type, or the switch
        // off, disables them.
        if (ImportExportSettings.settingsProvider.getScheduledRestartAppIntervalType() == 1 && ImportExportSettings.settingsProvider.isEnableScheduledRestartApp()) {
            this.scheduledRestartSettings.dayCategory.setEnabled(true);
        } else {
            this.scheduledRestartSettings.dayCategory.setEnabled(false);
        }
        // Rescheduling runs after the flag is stored, so it sees the new state.
        ScheduledRestartSettings.rescheduleAll(ImportExportSettings.settingsProvider.context, ImportExportSettings.settingsProvider);
        this.scheduledRestartSettings.updateSummary();
        return true;
    }
}
