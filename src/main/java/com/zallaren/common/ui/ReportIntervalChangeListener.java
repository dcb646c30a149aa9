/*
 * Parses the chosen list value as an int, stores it as the activation preference ID type and sets
 * the summary to the matching name from the settings.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.tool.FileLogger;

class ReportIntervalChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final CustomPreference customPreference;

	final LicenseKeyInfo licenseKeyInfo;

	ReportIntervalChangeListener(LicenseKeyInfo licensekeyinfo, CustomPreference custompreference) {
		licenseKeyInfo = licensekeyinfo;
		customPreference = custompreference;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference preference, Object obj) {
		boolean flag = false;
		try {

			// For example, "2" stores 2 and returns true. "x" throws NumberFormatException, which
			// is logged, and false is returned, so the preference rejects the change and the
			// summary stays. The method is synchronized on this listener, so concurrent calls run
			// one at a time.
			Integer integer = Integer.valueOf(Integer.parseInt(obj.toString()));
			LicenseKeyInfo.licenseSettings.setActPrefIdType(integer.intValue());
			customPreference.setSummary(LicenseKeyInfo.licenseSettings.getActPrefIdName());

			flag = true;
		} catch (NumberFormatException numberformatexception) {
			FileLogger.logException(numberformatexception);
		}
		return flag;
	}
}
