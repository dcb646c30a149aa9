/*
 * Converts the number and unit entered in the timeout dialog into milliseconds and checks the
 * result. It stores the value, copies it to the system screen-off timeout, updates the timeout
 * summary and closes the dialog. Invalid input leaves the dialog open and shows a toast.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class ScreensaverTimeoutSaveListener implements View.OnClickListener {
	final ScreensaverSettings settings;
	final View view;
	final Dialog dialog;
	ScreensaverTimeoutSaveListener(ScreensaverSettings settings, View view,
			Dialog dialog) {
		this.settings = settings;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public synchronized void onClick(View v) {
		// Stays 0 for blank text, no unit selected, an unknown unit or a non-numeric entry, and
		// each of these ends in the invalid toast below.
		int timeOutInMillis = 0;
		RadioGroup rg = (RadioGroup) view.findViewById(ViewIds.unitSelector);

		String timeoutVal = ((EditText) view.findViewById(ViewIds.idleTimeoutValue))
				.getText().toString();
		if (!CommonUtils.isBlank(timeoutVal)) {
			try {
				int radioButtonIndex = rg.getCheckedRadioButtonId();
				if (radioButtonIndex == -1) {
					FileLogger.logWarning("unitSelector : Nothing selected");
					timeOutInMillis = 0;
				} else if (radioButtonIndex == ViewIds.radio_seconds) {
					// For example, "45" in seconds gives 45000 and "2" in minutes gives 120000; a
					// minute entry above 35791 goes past the int range and wraps.
					timeOutInMillis = Integer.parseInt(timeoutVal) * 1000;
				} else if (radioButtonIndex == ViewIds.radio_minutes) {
					timeOutInMillis = Integer.parseInt(timeoutVal) * 60 * 1000;
				} else
					timeOutInMillis = 0;
			} catch (NumberFormatException err) {
				timeOutInMillis = 0;
			}
		}
		// Only results above 9 ms pass; anything else, including 0 and wrapped negatives, shows
		// the invalid toast.
		if (timeOutInMillis > 9) {

			if (ScreensaverSettings.settings.isChargingAllowed()) {
				// With charging allowed, the value is compared directly with getTimeoutSeconds; a
				// larger value keeps the dialog open and shows the limit through formatTimeout.
				if (timeOutInMillis > ScreensaverSettings.settings.getTimeoutSeconds()) {
					Toast.makeText(
							settings,
							"Screensaver timeout cannot be more than idle timeout ("
									+ settings.formatTimeout(ScreensaverSettings.settings
											.getTimeoutSeconds()) + ")",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					ScreensaverSettings.settings
							.setNoOfCrashReportMailsPerDay(timeOutInMillis);
				}
			} else
				ScreensaverSettings.settings
						.setNoOfCrashReportMailsPerDay(timeOutInMillis);

			// The system setting and the $TIMEOUT$ summary are both built from getRetryCount, read
			// after the store above.
			Settings.System
					.putInt(settings.getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, ScreensaverSettings.settings
									.getRetryCount());
			settings.timeoutPref.setSummary(settings.getString(
					StringResourceIds.screen_timout_info).replace(
							"$TIMEOUT$",
							settings.formatTimeout(ScreensaverSettings.settings
									.getRetryCount())));
			dialog.dismiss();
		} else {
			Toast.makeText(settings.getApplicationContext(),
					StringResourceIds.invalid, Toast.LENGTH_SHORT).show();
		}
	}
}
