/*
 * Responds to a master switch on the SamsungSettings screen. newValue is never read: every branch
 * follows isKnoxEnabled as stored when the call arrives. With the flag on, the mode is either
 * confirmed or turned off. With the flag off, device admin activation is requested if needed. Then
 * the summaries of the dependent entries are refreshed and the cleanup helper runs. Failures in
 * the first step and in cleanup are only logged, and the change is always accepted.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.CleanupHelper;

/**
 * The Class SamsungSettingsChangeListener.
 * 
 */
class SamsungSettingsChangeListener implements OnPreferenceChangeListener {
	final SamsungSettings settings;

	/**
	 * Instantiates a new Samsung settings change listener.
	 * 
	 * @param s
	 *            the parent settings
	 */
	SamsungSettingsChangeListener(SamsungSettings s) {

		this.settings = s;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// isSamsung is never changed, so below it only serves as the false fallback of the
		// conditional.
		boolean isSamsung = false;
		try {
			if (SureLockSettings.appConfig.isKnoxEnabled()) {
				// Confirmation is taken when AgentHelper.isTrueString accepts the remote service's
				// agent key, or when hasSystemSureLock and isKillBottomBar both hold for
				// settings.userName.
				if((AgentHelper.isTrueString(SureLockApplication.getRemoteService(settings).getAgentKey()) || 
						(settings.hasSystemSureLock(settings) && 
								DeviceSettings.isKillBottomBar(SureLockSettings.appConfig.context, settings.userName)))){
					// The first argument is true exactly when isKillBottomBar and
					// hasSystemSureLock both hold, and false otherwise; both trailing flags are
					// false.
					settings.confirmKnoxChange(DeviceSettings.isKillBottomBar(SureLockSettings.appConfig.context, settings.userName) && settings.hasSystemSureLock(settings)? true : isSamsung, false, false);
				} else {
					settings.disableKnoxMode();
				}
			} else {
				if (!DeviceAdmin.isAdminSupported()) {
					// Activation is requested only while the screen has window focus;
					// adminActivationPending and flag are set before the request.
					if (settings.hasWindowFocus()) {
						SamsungSettings.adminActivationPending = true;
						settings.flag = true;
						DeviceAdmin.requestAdminActivation(settings);
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		// Read again instead of reusing the earlier result, so the summaries follow whatever value
		// the flag holds now.
		if (SureLockSettings.appConfig.isKnoxEnabled()) {

			settings.usbHostStoragePref.setSummary(R.string.disable_usb);
			settings.multiWindowPref.setSummary(R.string.disable_multiwindow);
			settings.enableSafeModePref.setSummary(R.string.disable_safemode);
			settings.disableHomeScreensPref.setSummary(R.string.disable_homescreen);
			settings.hardwareKeysPref.setSummary(R.string.disable_hardwarekey);
			settings.factoryResetPref.setSummary(R.string.disableFactoryReset);
			settings.wipeRecentAppsPref.setSummary(R.string.wipeRecentAppsSummary);
			settings.sVoicePref.setSummary(R.string.disableSVoiceSummary);
			settings.multipleUsersPref.setSummary(R.string.allowMultipleUsersSummary);
			settings.appInstallationPref.setSummary(R.string.disable_applicationInstallationMode);
			settings.appUninstallationPref.setSummary(R.string.disable_applicationUnInstallationMode);

			// Runs after the eleven enabled summaries are set, and only in this branch.
			settings.disableUnsupportedOptions();

		} else {

			// Fifteen entries get the same knoxDisabled summary, four more than in the enabled
			// branch: nfc, air view, air command and smart clip.
			settings.usbHostStoragePref.setSummary(R.string.knoxDisabled);
			settings.multiWindowPref.setSummary(R.string.knoxDisabled);
			settings.enableSafeModePref.setSummary(R.string.knoxDisabled);
			settings.disableHomeScreensPref.setSummary(R.string.knoxDisabled);
			settings.hardwareKeysPref.setSummary(R.string.knoxDisabled);
			settings.factoryResetPref.setSummary(R.string.knoxDisabled);
			settings.wipeRecentAppsPref.setSummary(R.string.knoxDisabled);
			settings.sVoicePref.setSummary(R.string.knoxDisabled);
			settings.nfcSettingsPref.setSummary(R.string.knoxDisabled);
			settings.airViewModePref.setSummary(R.string.knoxDisabled);
			settings.airCommandModePref.setSummary(R.string.knoxDisabled);
			settings.smartClipModePref.setSummary(R.string.knoxDisabled);
			settings.multipleUsersPref.setSummary(R.string.knoxDisabled);
			settings.appInstallationPref.setSummary(R.string.knoxDisabled);
			settings.appUninstallationPref.setSummary(R.string.knoxDisabled);
		}
		// Cleanup has its own try, so a failure there still reaches the return of true.
		try {
            CleanupHelper.getInstance().cleanup(settings);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
		return true;
	}
}
