package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Stores whether the app restarts on idle timeout, then sets the checkbox from the value read
 * back.
 */
class ToggleEnabledListener implements OnPreferenceChangeListener {
	final TimeoutSettings settings;

	ToggleEnabledListener(TimeoutSettings timesettings) {
		settings = timesettings;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			SureLockSettings.setRestartAppOnIdleTimeout(Boolean.parseBoolean(newValue.toString()));
			settings.appRestartPref.setChecked(SureLockSettings.isRestartAppOnIdleTimeout());

		} catch (Exception e) {
			FileLogger.logException(e);
		}
		// Returns the value read back, even after a logged exception. Switching off therefore
		// returns false and the framework skips its own update, but the checkbox was already set
		// above.
		return SureLockSettings.isRestartAppOnIdleTimeout();
	}
}
