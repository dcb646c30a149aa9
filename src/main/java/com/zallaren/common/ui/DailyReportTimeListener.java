/*
 * Saves the time picked for the daily report and shows it in the preference summary.
 */
package com.zallaren.common.ui;

import android.widget.TimePicker;

import com.zallaren.common.tool.DeviceSettings;

class DailyReportTimeListener implements TimePicker.OnTimeChangedListener {
	final AdminLoginSecurity adminLoginSecurity;

	DailyReportTimeListener(AdminLoginSecurity adminloginsecurity) {
		adminLoginSecurity = adminloginsecurity;
	}

	@Override
	public void onTimeChanged(TimePicker timepicker, int i, int j) {
		// Stored as HHMM
		DeviceSettings.setAdminLoginSecurityDailyReportTime(100 * i + j);
		// For example, 9:05 is stored as 905, read back and padded by %04d to "0905", giving "Send
		// daily report at  0905 hours". The padding keeps early hours at four digits.
		adminLoginSecurity.dailyReportTimePref.setSummary((new StringBuilder()).append("Send daily report at  ")
				.append(String.format("%04d", new Object[] { Integer.valueOf(DeviceSettings.getAdminLoginSecurityDailyReportTime()) }))
				.append(" hours").toString());
	}
}
