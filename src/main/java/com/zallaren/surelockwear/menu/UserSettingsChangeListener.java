/*
 * Copies all settings from a chosen user onto the user being edited when the copy preference
 * changes.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

import java.util.Map;

/**
 * Listener class for changes in settings changes for the User.
 * 
 * 
 */
class UserSettingsChangeListener implements Preference.OnPreferenceChangeListener {

	final EditUserSettings screen;

	UserSettingsChangeListener(EditUserSettings screen) {
		this.screen = screen;
	}

	/**
	 * Listener for PreferenceChange event.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The new value is the name of the user to copy from. For example, choosing "guest" reads
		// guest's settings map and restores it into screen.userName.
		final String userNameToCopy = (String) newValue;
		Map<String, String> config = DeviceSettings.getAllSettings(screen, userNameToCopy);
		DeviceSettings.restoreSettings(screen, screen.userName, config);
		// Returning false keeps the preference's stored value unchanged; the copy itself has
		// already happened.
		return false;
	}
}
