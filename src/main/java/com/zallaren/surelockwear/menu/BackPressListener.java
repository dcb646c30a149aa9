/*
 * Handles the back entry of the power saving screen: closes any open search activity first, then
 * runs the screen's own back handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.zallaren.common.ui.MainSearchActivity;

/**
 * Back button.
 */
class BackPressListener implements OnPreferenceClickListener {

 	final PowerSavingSettings settings;

	BackPressListener(PowerSavingSettings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(final Preference paramPreference) {

		// The static instance may be null when no search activity exists, so it is checked first.
		if (MainSearchActivity.instance!=null) {

			MainSearchActivity.instance.closeActivity();
		}

		settings.onBackPressed();

		return false;
	}

}
