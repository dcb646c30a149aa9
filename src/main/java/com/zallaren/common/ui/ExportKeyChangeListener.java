/*
 * When the export key preference changes, resets its summary to the export key info text and saves
 * the new value, parsed as a boolean, in the settings provider.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.StringResourceIds;

/**
 * Listener sets the status of the export key value
 *
 */
class ExportKeyChangeListener implements Preference.OnPreferenceChangeListener {

	final AdvImpExpSettings settings;
	
	ExportKeyChangeListener(AdvImpExpSettings set){
		settings = set;
	}
	
	@Override
	public synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
		settings.exportKeyPref.setSummary(StringResourceIds.exportKeyInfo);
		ImportExportSettings.settingsProvider.setExportKey(Boolean.parseBoolean(newValue.toString()));
		return true;
	}
}
