/*
 * When the time picker appears, fills it with the user's stored start or end time, chosen by the
 * flag given at construction.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class TimePickerShowListener implements android.content.DialogInterface.OnShowListener {
    private final TimeoutSettings settings;
    private final boolean isStart;

    TimePickerShowListener(TimeoutSettings settings, boolean useStartTime){
        this.settings = settings;
        this.isStart = useStartTime;
    }

    @Override
    public void onShow(DialogInterface paramDialogInterface) {
        int timeOfDay;
        if (isStart) {
             timeOfDay = DeviceSettings.getPreventSuspendStart(settings, settings.userName);
        } else {
             timeOfDay = DeviceSettings.getPreventSuspendEnd(settings, settings.userName);
        }
        // Times are stored as hours times 100 plus minutes. For example, 1330 becomes hour 13,
        // minute 30, and 45 becomes hour 0, minute 45.
        settings.timePicker.updateTime(timeOfDay / 100, timeOfDay % 100);
    }
}
