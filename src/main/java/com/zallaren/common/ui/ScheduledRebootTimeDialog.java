/*
 * Concrete ScheduledRebootDialog that always opens with the enable box checked. On save, it writes
 * the picked HHMM value to the settings provider and closes.
 */
package com.zallaren.common.ui;

import android.content.Context;

class ScheduledRebootTimeDialog extends ScheduledRebootDialog {

    final ScheduledRebootSettings scheduledRebootSettings;

    public ScheduledRebootTimeDialog(ScheduledRebootSettings scheduledRebootSettings, Context context, int current) {
        super(context, true, current);
        this.scheduledRebootSettings = scheduledRebootSettings;
    }

    @Override
    public void saveSchedule(boolean enabled, int value) {
        ImportExportSettings.settingsProvider.setAutoReportMailLimit(value);
        ScheduledRebootSettings.getDelegate();
        dismiss();
    }
}
