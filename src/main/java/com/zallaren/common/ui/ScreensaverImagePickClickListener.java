/*
 * Opens a browse dialog preset with the current image path and the kiosk and login flags.
 * ScreensaverImageDialogClickListener handles the confirmed choice and reads this listener's
 * settings screen to update the summary.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

class ScreensaverImagePickClickListener implements Preference.OnPreferenceClickListener {
	final ScreensaverSettings settings;

	ScreensaverImagePickClickListener(ScreensaverSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog picker = CommonUtils.createBrowseDialog(settings,
				ScreensaverSettings.settings.getScreensaverImagePath(),
				ScreensaverSettings.settings.isKioskModeEnabled(),
				ScreensaverSettings.settings.isLoginRequired(), false,
				new ScreensaverImageDialogClickListener(this), true);
		picker.setTitle(StringResourceIds.select_screensaver_image_label);
		picker.show();
		// Returning false leaves the click unconsumed for the preference.
		return false;
	}
}
