/*
 * Saves the block-admin-access flag when its toggle changes, then has the security screen refresh
 * its preference states after the new flag is stored.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;

/**
 * Toggle block admin access toggle button
 *
 */
class ToggleRefreshListener implements Preference.OnPreferenceChangeListener {

	final AdminLoginSecurity security;
	
	ToggleRefreshListener(AdminLoginSecurity sec){
	security = sec;
}

	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final boolean isActive = Boolean.parseBoolean(newValue.toString());
		DeviceSettings.setBlockAdminAccessAfterLoading(isActive);
	// Need to refresh
		security.blockAdminAccessPref.setChecked(ImportExportSettings.settingsProvider.isTablet());
		security.updatePreferenceStates();
	return true;
	}
}
