package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

/**
 * Listener that stores whether admin login has to be blocked till the message
 * is displayed on screen.
 *
 */
class SecurityToggleListener implements Preference.OnPreferenceChangeListener {

final AdminLoginSecurity security;
	
	SecurityToggleListener(AdminLoginSecurity sec){
		security = sec;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only a case-insensitive "true" enables the block; returning true lets the preference
		// keep the new value.
		final boolean isActive = Boolean.parseBoolean(newValue.toString());
		DeviceSettings.setBlockLoginTillMessage(isActive);
		return true;
	}

}
