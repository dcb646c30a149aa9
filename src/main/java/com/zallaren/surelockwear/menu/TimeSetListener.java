/*
 * Saves a picked time as the user's start or end value and then reschedules the timeout check.
 */
package com.zallaren.surelockwear.menu;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zallaren.surelockwear.DeviceSettings;

class TimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener {
    private final TimeoutSettings settings;
    private final boolean isStart;

    TimeSetListener(TimeoutSettings settings, boolean isStart){
        this.settings = settings;
        this.isStart = isStart;
    }

    @Override
    public void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2) {
        // Packs hour and minute into one int: 7:05 gives 705 and 23:59 gives 2359, the form the
        // picker show listener splits back apart.
        int timeOfDay = paramInt1 * 100 + paramInt2;
        if (isStart) {
            DeviceSettings
                    .setPreventSuspendStart(settings, settings.userName, timeOfDay);
        } else {
            DeviceSettings
                    .setPreventSuspendEnd(settings, settings.userName, timeOfDay);
        }
        // Runs for both start and end, passing the value just picked.
        TimeoutSettings.scheduleTimeoutCheck(settings, settings.userName, timeOfDay);
    }
}
