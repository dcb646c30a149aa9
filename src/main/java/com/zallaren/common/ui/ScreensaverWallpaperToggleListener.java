/*
 * Saves the use-system-wallpaper toggle through setScheduledImportFlag and locks or unlocks the
 * image preference to match.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.StringResourceIds;

class ScreensaverWallpaperToggleListener implements Preference.OnPreferenceChangeListener {
	final ScreensaverSettings settings;

	ScreensaverWallpaperToggleListener(ScreensaverSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean newValueBool = Boolean.parseBoolean(newValue.toString());
		ScreensaverSettings.settings.setScheduledImportFlag(newValueBool);
		// When on, the image choice is disabled and labelled systemWallpaperEnabled; when off, it
		// is enabled again and shows the stored image path.
		if (newValueBool) {
			settings.imagePref.setEnabled(false);
			settings.imagePref
					.setSummary(StringResourceIds.systemWallpaperEnabled);
		} else {
			settings.imagePref.setEnabled(true);
			settings.imagePref
					.setSummary(ScreensaverSettings.settings.getScreensaverImagePath());
		}

		return true;
	}
}
