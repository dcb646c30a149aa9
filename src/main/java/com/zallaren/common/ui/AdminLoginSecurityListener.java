package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

/**
 * Master switch of admin login security: stores the flag and refreshes the dependent options,
 * which are enabled only while it is on (the preferences depend on it).
 */
class AdminLoginSecurityListener implements Preference.OnPreferenceChangeListener {

	final AdminLoginSecurity security;

	AdminLoginSecurityListener(AdminLoginSecurity security) {
		this.security = security;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final boolean enabled = Boolean.parseBoolean(newValue.toString());
		DeviceSettings.setAdminLoginSecurity(enabled);
		if (enabled) {
			security.updatePreferenceStates();
		}
		return true;
	}
}
