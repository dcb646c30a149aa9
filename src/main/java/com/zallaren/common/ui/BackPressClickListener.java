/*
 * Handles the back preference on the warning screen: closes the main search screen if one is open,
 * then runs the warning screen's own back-press handling.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Back button listener
 *
 */
class BackPressClickListener implements Preference.OnPreferenceClickListener {

	final WarningPreference warningPreference;
	
	BackPressClickListener(WarningPreference pref){
		warningPreference=pref;
	}
	
	@Override
public final boolean onPreferenceClick(Preference preference) { 
		if(MainSearchActivity.instance!=null)
			MainSearchActivity.instance.closeActivity();
		warningPreference.onBackPressed();
	
		return false;
	}

}
