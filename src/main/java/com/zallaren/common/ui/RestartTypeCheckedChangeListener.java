/*
 * Refills a shared time picker and its label when the restart-type radio changes. The interval
 * button loads the stored interval, and any other button loads the stored start time; both are
 * HHMM integers from the settings provider.
 */
package com.zallaren.common.ui;

import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallaren.common.ViewIds;

class RestartTypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final ScheduledRestartSettings scheduledRestartSettings;
    final TimePicker timePicker;
    final TextView label;

    RestartTypeCheckedChangeListener(ScheduledRestartSettings scheduledRestartSettings, TimePicker timePicker, TextView textView) {
        this.scheduledRestartSettings = scheduledRestartSettings;
        this.timePicker = timePicker;
        this.label = textView;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stored times are encoded as HHMM
        if (checkedId == ViewIds.scheduledRestartTypeTime) {
            int scheduledTime = ImportExportSettings.settingsProvider.getScheduledRestartAppTimeInterval();
            // Example: a stored interval of 230 sets 2 hours 30 minutes, and 0 sets 0:00.
            this.timePicker.setCurrentHour(scheduledTime != 0 ? scheduledTime / 100 : 0);
            this.timePicker.setCurrentMinute(scheduledTime != 0 ? scheduledTime % 100 : 0);
            this.label.setText("After Every");
            return;
        }
        int scheduledTime = ImportExportSettings.settingsProvider.getScheduledRestartAppStartTime();
        // Every ID except the interval button lands here. A start time of 1845 sets the picker to
        // 18:45.
        this.timePicker.setCurrentHour(scheduledTime != 0 ? scheduledTime / 100 : 0);
        this.timePicker.setCurrentMinute(scheduledTime != 0 ? scheduledTime % 100 : 0);
        this.label.setText("Time");
    }
}
