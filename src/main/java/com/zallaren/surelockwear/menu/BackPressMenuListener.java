/*
 * Handles the back entry of the phone settings menu: closes any open search activity first, then
 * runs the menu's own back handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.zallaren.common.ui.MainSearchActivity;

/**
 * Back button.
 */
class BackPressMenuListener implements OnPreferenceClickListener {

 	final PhoneSettingsMenu menu;

	BackPressMenuListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onPreferenceClick(final Preference paramPreference) {

		// The static instance may be null when no search activity exists.
		if (MainSearchActivity.instance!=null) {

			MainSearchActivity.instance.closeActivity();
		}

		menu.onBackPressed();

		return false;
	}

}
