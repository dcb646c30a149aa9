/*
 * On click, asks the power saving screen to show its dialog with id 54; returning false leaves the
 * click to default handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Show time dialog.
 */
class ShowTimeDialogListener implements OnPreferenceClickListener {

	/** The parent. */
	final PowerSavingSettings settings;
	
	ShowTimeDialogListener(PowerSavingSettings settings) {

		this.settings = settings;
	}

	@Override
	public synchronized boolean onPreferenceClick(Preference paramPreference) {

		settings.showDialog(54);

		return false;
	}

}
