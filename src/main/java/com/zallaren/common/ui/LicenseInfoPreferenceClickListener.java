/*
 * Opens the preference ID dialog on click unless it is already showing, so repeated taps do not
 * stack dialogs. Any failure is logged as a message instead of being thrown.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.tool.FileLogger;

class LicenseInfoPreferenceClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	final CustomPreference customPreference;

	LicenseInfoPreferenceClickListener(LicenseKeyInfo licensekeyinfo, CustomPreference custompreference) {
		licenseKeyInfo = licensekeyinfo;
		customPreference = custompreference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {

			// A dialog that was never created and one that was created and closed both lead to a
			// new dialog. A dialog that is showing makes the click do nothing.
			if (licenseKeyInfo.preferenceDialog == null) {
				licenseKeyInfo.showPreferenceIdDialog(preference, customPreference);
			} else {

				if (licenseKeyInfo.preferenceDialog.isShowing()) {
				} else {
					licenseKeyInfo.showPreferenceIdDialog(preference, customPreference);
				}
			}
		} catch (Exception exception) {
			FileLogger.logMessage((new StringBuilder())
					.append("Caught Exception in Opening Preference ID Dialog").append(exception).toString());
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
}
