/*
 * Rejected input shows a toast and puts the saved threshold back into the field; accepted input is
 * saved and shown in the summary. Returning false keeps the preference's old value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.tool.DeviceSettings;

/**
 * Listener that checks if valid value has been set for threshold value. It sets
 * the value if the textfield change was successful otherwise displays an error
 * message in a toast
 *
 */
class ThresholdChangeListener implements Preference.OnPreferenceChangeListener {

	final AdminLoginSecurity security;

	ThresholdChangeListener(AdminLoginSecurity sec) {
		security = sec;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Text longer than 4 characters is refused before parsing, so "10000" never reaches
			// parseInt; "-999" has 4 characters and fails the next check instead.
			if (newValue.toString().length() > 4) {
				Toast.makeText(security,
						"Threshold value cannot be greater than 1000",
						Toast.LENGTH_LONG).show();
				security.loginThresholdPref.setText(String
						.valueOf(DeviceSettings.getLoginThreshold()));
				return false;
			}
			final int threshold = Integer.parseInt(newValue.toString());
			if (threshold < 1) {
				Toast.makeText(security,
						"Threshold value cannot be less than 1",
						Toast.LENGTH_LONG).show();
				security.loginThresholdPref.setText(String
						.valueOf(DeviceSettings.getLoginThreshold()));
				return false;
			}
			if (threshold > 1000) {
				Toast.makeText(security,
						"Threshold value cannot be greater than 1000",
						Toast.LENGTH_LONG).show();
				security.loginThresholdPref.setText(String
						.valueOf(DeviceSettings.getLoginThreshold()));
				return false;
			}
			DeviceSettings.setLoginThreshold(threshold);
			security.loginThresholdPref.setSummary("Threshold value is "
					+ threshold);
			return true;
		} catch (NumberFormatException e) {
		}
		// Non-numeric text such as "12a" ends here: the change is refused with no toast, and the
		// field is not reset.
		return false;
	}

}
