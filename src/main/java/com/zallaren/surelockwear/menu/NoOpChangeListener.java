/*
 * Change listener that always returns false, so the framework keeps the preference's current value
 * whatever is picked, and nothing is stored.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Rejects every change of its preference.
 */
class NoOpChangeListener implements OnPreferenceChangeListener {

	final PhoneSettingsMenu menu;

	NoOpChangeListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		return false;
	}

}
