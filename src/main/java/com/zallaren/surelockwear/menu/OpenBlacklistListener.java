/*
 * Opens the BlackWhitelistNumberList screen from the phone settings menu with isBlacklist set to
 * true; OpenWhitelistListener opens the same screen with false.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Open the blacklist.
 */
class OpenBlacklistListener implements OnPreferenceClickListener {

	/** The parent. */
	final PhoneSettingsMenu menu;

	OpenBlacklistListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onPreferenceClick(Preference paramPreference) {

		menu.startActivity(new Intent(menu, BlackWhitelistNumberList.class).putExtra("isBlacklist",
				true));

		return false;
	}

}
