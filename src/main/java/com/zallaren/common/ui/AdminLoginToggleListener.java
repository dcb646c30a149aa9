/*
 * Saves the block-login-till-reboot toggle and enables or disables the block-until-message
 * preference to match.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

class AdminLoginToggleListener implements Preference.OnPreferenceChangeListener {
	final AdminLoginSecurity security;

	AdminLoginToggleListener(AdminLoginSecurity security) {
		this.security = security;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean blockLoginTillRebootStatus = Boolean
				.parseBoolean(newValue.toString());
		DeviceSettings.setBlockLoginTillReboot(blockLoginTillRebootStatus);
		// The message option stays enabled only while the specified-time block is on or debug mode
		// is set; otherwise its stored flag is also cleared, so a disabled preference keeps no
		// setting in force.
		if (DeviceSettings.isBlockLoginForSpecifiedTime() == false
				&& !ImportExportSettings.settingsProvider.isDebugMode()) {
			DeviceSettings.setBlockLoginTillMessage(false);
			security.blockUntilMessagePref.setEnabled(false);
		} else {
			security.blockUntilMessagePref.setEnabled(true);
		}
		security.updatePreferenceStates();
		return true;
	}
}
