/*
 * Saves the daily report time for AdminLoginSecurity from a picker dialog, reschedules the daily
 * report task and shows the new time in the preference summary.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.zallaren.common.tool.AdminLoginReportTask;
import com.zallaren.common.tool.DeviceSettings;

class ScheduledRebootTimeClickListener implements DialogInterface.OnClickListener {

    final AdminLoginSecurity adminLoginSecurity;
    final TimePicker timePicker;

    ScheduledRebootTimeClickListener(AdminLoginSecurity adminLoginSecurity, TimePicker timePicker) {
        this.adminLoginSecurity = adminLoginSecurity;
        this.timePicker = timePicker;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.timePicker.clearFocus();
        // The picked time is packed as HHMM, so 9:05 becomes 905.
        DeviceSettings.setAdminLoginSecurityDailyReportTime((this.timePicker.getCurrentHour().intValue() * 100) + this.timePicker.getCurrentMinute().intValue());
        AdminLoginReportTask.scheduleDaily();
        // %04d pads the stored value back to four digits, so 905 reads "0905 hours".
        this.adminLoginSecurity.dailyReportTimePref.setSummary("Send daily report at  " + String.format("%04d", new Object[]{Integer.valueOf(DeviceSettings.getAdminLoginSecurityDailyReportTime())}) + " hours");
    }
}
