/*
 * Handles a click on the back preference: closes the main search screen if one is open, then runs
 * the settings screen's own back-press handling.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Back button prompt listener
 *
 */
class AdvBackPressClickListener implements Preference.OnPreferenceClickListener {

	final AdvImpExpSettings settings;
	
	AdvBackPressClickListener(AdvImpExpSettings set){
		settings = set;
	}
	
	@Override
	public synchronized final boolean onPreferenceClick(Preference preference) {
		if(MainSearchActivity.instance!=null)
			MainSearchActivity.instance.closeActivity();
		settings.onBackPressed();
	return false;
	}

}
