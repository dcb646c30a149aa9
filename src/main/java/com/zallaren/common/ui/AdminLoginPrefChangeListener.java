/*
 * Handles the login-block toggle: switching it on opens dialog 100 on the security screen, and
 * switching it off clears the setting at once.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

class AdminLoginPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final AdminLoginSecurity security;

	AdminLoginPrefChangeListener(AdminLoginSecurity security) {
		this.security = security;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean newValueBool = Boolean.parseBoolean(newValue.toString());
		// Enabling is left to the dialog; only disabling writes DeviceSettings here and also
		// disables the block-until-message preference.
		if (newValueBool) {
			security.showDialog(100);
		} else {
			DeviceSettings.setBlockLoginForSpecifiedTime(newValueBool);
			security.blockUntilMessagePref.setEnabled(false);
			security.updatePreferenceStates();
		}
		return true;
	}
}
