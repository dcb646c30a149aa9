/*
 * Stores the power settings master switch and always accepts the change. newValue is read through
 * its text, so a Boolean true or the string "true" in any case means on, and anything else means
 * off.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.SureLockSettings;

/**
 * The power settings master switch.
 */
class PowerSettingToggleListener implements OnPreferenceChangeListener {

	/** The parent. */
	final PowerSavingSettings settings;

	PowerSettingToggleListener(PowerSavingSettings settings) {
		this.settings = settings;
	}

	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		SureLockSettings.setPowerSettingEnabled(Boolean.parseBoolean(newValue.toString()));

		return true;
	}
}
