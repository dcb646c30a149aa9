/*
 * Clicking the preference asks the screensaver settings screen to show dialog 1000; returning
 * false leaves the click unconsumed.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ScreensaverShowDialogClickListener implements
		Preference.OnPreferenceClickListener {
	final ScreensaverSettings settings;

	ScreensaverShowDialogClickListener(ScreensaverSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.showDialog(1000);
		return false;
	}
}
