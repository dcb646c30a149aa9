/*
 * Starts SurelockSettings with the menu's userName as the "UserName" extra.
 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top. NO_ANIMATION together with
 * overridePendingTransition(0, 0) switches screens without a transition, and the handler returns
 * false.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

//Opens the settings screen.
class OpenSettingsPreferenceListener implements Preference.OnPreferenceClickListener {

	final private MainMenu menu;

	OpenSettingsPreferenceListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		menu.startActivity(new Intent(menu.getBaseContext(),
				SurelockSettings.class)
				.putExtra("UserName", menu.userName)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		menu.overridePendingTransition(0, 0);
		return false;
	}
}
