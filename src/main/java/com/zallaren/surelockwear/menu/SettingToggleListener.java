/*
 * Stores the show-call-in-screen checkbox for DeviceSettings.currentUser and always accepts the
 * change; newValue's text is read with Boolean.parseBoolean.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.DeviceSettings;

/**
 * Checkbox.
 */
class SettingToggleListener implements OnPreferenceChangeListener {

	final PhoneSettingsMenu menu;

	SettingToggleListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		boolean checkboxBool = Boolean.parseBoolean(newValue.toString());
		DeviceSettings.setShowCallInScreen(menu, DeviceSettings.currentUser, checkboxBool);

		return true;
	}

}
