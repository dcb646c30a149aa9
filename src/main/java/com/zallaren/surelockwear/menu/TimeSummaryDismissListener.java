/*
 * After the time dialog closes, rechecks the system timeout for the user and rewrites both the
 * start and end summaries from the stored values.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class TimeSummaryDismissListener implements android.content.DialogInterface.OnDismissListener {
    private final TimeoutSettings timeoutSettings;

    TimeSummaryDismissListener(TimeoutSettings ssettings){
        this.timeoutSettings = ssettings;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        SureLockHelper.checkSystemTimeoutWithTag(timeoutSettings,
                timeoutSettings.userName);
        // The %04d format pads the stored value to four digits, so 930 shows as "Start at 0930
        // hours" and 0 as "Start at 0000 hours".
        timeoutSettings.startPref
                .setSummary("Start at " + String.format("%04d", DeviceSettings
                        .getPreventSuspendStart(timeoutSettings,
                                timeoutSettings.userName) )+ " hours");
        timeoutSettings.endPref
                .setSummary("End at " + String.format("%04d", DeviceSettings
                        .getPreventSuspendEnd(timeoutSettings,
                                timeoutSettings.userName)) + " hours");
    }
}
