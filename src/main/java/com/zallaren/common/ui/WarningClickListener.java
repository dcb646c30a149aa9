package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.CommonUtils;

/**
 * Warning listener that shows the warning dialog when the preference is clicked
 *
 */
class WarningClickListener implements Preference.OnPreferenceClickListener {

	final WarningPreference warningPreference;
	
	WarningClickListener(WarningPreference warning){
		warningPreference=warning;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		CommonUtils.showWarningDialog(warningPreference);
		// False leaves the click unhandled, so the preference's default click handling still runs
		// after the dialog is shown.
		return false;
	}

}
