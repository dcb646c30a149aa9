/*
 * Preference change listener that copies a toggled boolean into DeviceSettings'
 * send-mail-on-failed-attempt setting and always accepts the change.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

class AdminLoginSecurityPreferenceListener implements Preference.OnPreferenceChangeListener {

	final AdminLoginSecurity security;

	AdminLoginSecurityPreferenceListener(AdminLoginSecurity security) {
		this.security = security;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is parsed from its string form, so anything but "true" in any case stores
		// false.
		DeviceSettings.setSendMailOnFailedAttempt(Boolean.parseBoolean(newValue.toString()));
		return true;
	}
}
