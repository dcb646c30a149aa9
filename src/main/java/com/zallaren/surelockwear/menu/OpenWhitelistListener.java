/*
 * Opens the BlackWhitelistNumberList screen from the phone settings menu with isBlacklist set to
 * false; OpenBlacklistListener opens the same screen with true.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Opens the whitelist.
 */
class OpenWhitelistListener implements OnPreferenceClickListener {

	/** The parent. */
	final PhoneSettingsMenu menu;

	OpenWhitelistListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onPreferenceClick(Preference paramPreference) {

		menu.startActivity(new Intent(menu, BlackWhitelistNumberList.class).putExtra("isBlacklist",
				false));

		return false;
	}

}
