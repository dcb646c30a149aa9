/*
 * On click, asks the power saving screen to show its dialog with id 53; returning false leaves the
 * click to the framework's default handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Show brightness dialog.
 */
class ShowBrightnessDialogListener implements OnPreferenceClickListener {

	/** The parent. */
	final PowerSavingSettings settings;

	ShowBrightnessDialogListener(PowerSavingSettings settings) {

		this.settings = settings;
	}

	@Override
	public synchronized boolean onPreferenceClick(Preference paramPreference) {

		settings.showDialog(53);

		return false;
	}

}
