/*
 * On click, passes the warning screen, its preference screen and its security bypass preference to
 * the shared disable prompt; returning false leaves the click to default preference handling.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.CommonUtils;

/**
 * Listener showing the disable prompt for the warning preference screen
 *
 */
class WarningApplyListener implements Preference.OnPreferenceClickListener{

	final WarningPreference warningPreference;
	
	WarningApplyListener(WarningPreference warning){
		warningPreference=warning;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
			CommonUtils.showDisablePrompt(warningPreference,warningPreference.preferenceScreen,warningPreference.securityBypassPref);
		return false;
	}

}
