package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Listener which enables the time picker to set the report time
 *
 */
class OpenSecurityListener implements Preference.OnPreferenceClickListener {

final AdminLoginSecurity security;
	
	OpenSecurityListener(AdminLoginSecurity sec){
		security = sec;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		security.showTimePicker();
		// The picker is opened; false leaves the click to default preference handling.
		return false;
	}

}
