/*
 * Saves the force-activate-license flag when the import preference changes. Text other than
 * "true", ignoring case, counts as false, and returning true keeps the new value.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

/**
 * Listener for import flag activation
 *
 */
class ImportFlagChangeListener implements Preference.OnPreferenceChangeListener{

final AdvImpExpSettings settings;
	
	ImportFlagChangeListener(AdvImpExpSettings set){
		settings = set;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final boolean val = Boolean.parseBoolean(newValue.toString());
		ImportExportSettings.settingsProvider.setForceActivateLicense(val);
		return true;
	}

}
