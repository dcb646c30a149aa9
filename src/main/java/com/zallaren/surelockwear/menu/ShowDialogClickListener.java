package com.zallaren.surelockwear.menu;

import android.preference.Preference;

/**
 * Listener class that shows a dialog on click.
 * 
 * 
 */
class ShowDialogClickListener implements Preference.OnPreferenceClickListener {

	final EditUserSettings screen;

	ShowDialogClickListener(EditUserSettings screen) {
		this.screen = screen;
	}

	/**
	 * Listener for PreferenceClick event.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the activity's managed dialog with id 19. Returning false lets default click
		// handling continue.
		screen.showDialog(19);
		return false;
	}
}
