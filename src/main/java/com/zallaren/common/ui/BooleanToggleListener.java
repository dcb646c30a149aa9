/*
 * Turns the daily admin login report on or off. It copies the choice into the checkbox, saves it
 * in device settings, and then schedules or cancels the report timer.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.AdminLoginReportTask;
import com.zallaren.common.tool.DeviceSettings;

/**
 * Listener that toggles the daily admin login report.
 *
 */
class BooleanToggleListener implements Preference.OnPreferenceChangeListener {

	final AdminLoginSecurity security;
	
	BooleanToggleListener(AdminLoginSecurity sec){
		security = sec;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final boolean isActive = Boolean.parseBoolean(newValue.toString());
		// Need to refresh
		security.dailyReportPref.setChecked(isActive);
		DeviceSettings.setAdminLoginSecurityDailyReport(isActive);
		if (isActive) {
			// Both daily counters are set to zero before the schedule starts, so the first report
			// counts only logins made after enabling.
			DeviceSettings.setFailedLoginCountPerDay(0);
			DeviceSettings.setSuccessfulLoginCountPerDay(0);
			AdminLoginReportTask.scheduleDaily();
		} else {
			AdminLoginReportTask.cancelTimer();
		}
		return true;
	}
}
