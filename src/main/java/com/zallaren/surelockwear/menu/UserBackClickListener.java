package com.zallaren.surelockwear.menu;

import android.preference.Preference;

/**
 * Listener class for clicks on the Back Button.
 * 
 * 
 */
class UserBackClickListener implements Preference.OnPreferenceClickListener {

	final EditUserSettings screen;

	UserBackClickListener(EditUserSettings	screen) {
		this.screen = screen;
	}

	/**
	 * Listener for PreferenceClick event.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click to the preference's default handling after going back.
		screen.onBackPressed();
		return false;
	}
}
