/*
 * Applies the screensaver switch. It stores the flag, then, unless getProduct() matches one
 * specific product name, copies the stored timeout into the system screen-off timeout when
 * enabling; for that product it sends a screensaver broadcast instead. It then rewrites the
 * summaries of the related preferences.
 */
package com.zallaren.common.ui;

import android.preference.Preference;
import android.provider.Settings;

import com.zallaren.common.StringResourceIds;

class ScreensaverEnabledChangeListener implements Preference.OnPreferenceChangeListener {
	final ScreensaverSettings settings;

	ScreensaverEnabledChangeListener(ScreensaverSettings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean newValueBool = Boolean.parseBoolean(newValue.toString());
		// The flag is written through setAutoImportFlag before any branch, so it is saved
		// whichever path follows.
		ScreensaverSettings.settings.setAutoImportFlag(newValueBool);
		if (!settings.getProduct().equals("SureFox")) {
			if (newValueBool) {
				if (ScreensaverSettings.settings.isChargingAllowed()) {
					// When charging is allowed and getRetryCount exceeds getTimeoutSeconds,
					// getTimeoutSeconds is passed to setNoOfCrashReportMailsPerDay; for example,
					// 120000 against 60000 passes 60000.
					if (ScreensaverSettings.settings.getRetryCount() > ScreensaverSettings.settings.getTimeoutSeconds()) {
						ScreensaverSettings.settings
								.setNoOfCrashReportMailsPerDay(ScreensaverSettings.settings.getTimeoutSeconds());
					}
				}
				// Writing Settings.System needs the WRITE_SETTINGS permission. This write runs
				// only when enabling, and uses getRetryCount read after the cap above.
				Settings.System.putInt(settings.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, ScreensaverSettings.settings.getRetryCount());
			}
		} else {
			settings.sendScreensaverBroadcast();
		}
		// Summaries follow isPolicyApplied rather than newValueBool. When a policy is applied, the
		// timeout summary fills $TIMEOUT$ from formatTimeout, and the image summary shows either
		// the system-wallpaper note or the stored path, depending on the wallpaper checkbox.
		if (ScreensaverSettings.settings.isPolicyApplied()) {
			settings.useSystemWallpaperPref
					.setSummary(StringResourceIds.use_system_wallpaper_summary);
			settings.timeoutPref.setSummary(settings.getString(
					StringResourceIds.screen_timout_info).replace(
							"$TIMEOUT$",
							settings.formatTimeout(ScreensaverSettings.settings
									.getRetryCount())));
			if (settings.useSystemWallpaperPref.isChecked())
				settings.imagePref
						.setSummary(StringResourceIds.systemWallpaperEnabled);
			else
				settings.imagePref
						.setSummary(ScreensaverSettings.settings.getScreensaverImagePath());
			settings.loadBackgroundPref
					.setSummary(StringResourceIds.loadbackgroundpagesummary);
		} else {
			// Otherwise all four related preferences show the screensaverDisabled text.
			settings.timeoutPref
					.setSummary(StringResourceIds.screensaverDisabled);
			settings.useSystemWallpaperPref
					.setSummary(StringResourceIds.screensaverDisabled);
			settings.imagePref
					.setSummary(StringResourceIds.screensaverDisabled);
			settings.loadBackgroundPref
					.setSummary(StringResourceIds.screensaverDisabled);
		}

		return true;
	}
}
