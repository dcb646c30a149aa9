/*
 * Saves the auto-import export flag each time its preference changes, and returns true so the
 * preference keeps the new value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Listener for the auto import flag
 *
 */
class AdvFlagChangeListener implements Preference.OnPreferenceChangeListener {

final AdvImpExpSettings settings;
	
	AdvFlagChangeListener(AdvImpExpSettings set){
		settings = set;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any value whose text is not "true", ignoring case, is stored as false.
		final boolean val = Boolean.parseBoolean(newValue.toString());
		ImportExportSettings.settingsProvider.setExportAutoImportSettings(val);
		return true;
	}

}
