/*
 * Saves the time from the dialog's picker as either an interval or a start time, chosen by the
 * radio group. It then reschedules restarts, refreshes the screen summary and closes the dialog.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallaren.common.ViewIds;

class ScheduledRestartSaveListener implements View.OnClickListener {
	final ScheduledRestartSettings settings;
	final TimePicker picker;
	final RadioGroup group;
	final Dialog dialog;

	ScheduledRestartSaveListener(ScheduledRestartSettings settings,
			TimePicker picker, RadioGroup group, Dialog dialog) {
		this.settings = settings;
		this.picker = picker;
		this.group = group;
		this.dialog = dialog;
	}

	@Override
	public synchronized void onClick(View v) {
		// time is stored as HHMM
		int value = picker.getCurrentHour() * 100 + picker.getCurrentMinute();
		// For example, 1:30 gives 1*100+30 = 130, while 00:00 gives 0, which is the only value
		// refused in interval mode.
		if (group.getCheckedRadioButtonId() == ViewIds.scheduledRestartTypeTime) {
			// A zero interval gets a toast and the dialog stays open with nothing saved.
			if (value == 0) {
				Toast.makeText(settings, "Enter vaild time", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				// Interval type 0 is paired with the interval value and type 1 with a start time.
				ImportExportSettings.settingsProvider.setScheduledRestartAppIntervalType(0);
				ImportExportSettings.settingsProvider.setScheduledRestartAppTimeInterval(value);
			}
		} else {
			ImportExportSettings.settingsProvider.setScheduledRestartAppIntervalType(1);
			ImportExportSettings.settingsProvider.setScheduledRestartAppStartTime(value);	
		}

		// Runs after both settings are written, so it reads the new type and value.
		ScheduledRestartSettings.rescheduleAll(
				ImportExportSettings.settingsProvider.context,
				ImportExportSettings.settingsProvider);
		settings.updateSummary();
		dialog.dismiss();
	}

}
