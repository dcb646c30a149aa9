/*
 * Stores the load-page-in-background toggle through setLoadPageInBackground each time the
 * preference changes. Returning true lets the preference keep its new value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScreensaverPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final ScreensaverSettings settings;

	ScreensaverPrefChangeListener(ScreensaverSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean prefVal = Boolean.parseBoolean(newValue.toString());
		ScreensaverSettings.settings.setLoadPageInBackground(prefVal);

		return true;
	}
}
