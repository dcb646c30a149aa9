package com.zallaren.surelockwear;

import com.zallaren.surelockwear.common.LicenseChecker;

public class SecurityManagerSettings extends com.zallaren.securitymanager.SecurityManager {
	@Override
	public boolean isAdminModeSupported() {
		/*
		 * Check whether Settings App is allowed (appItem is added for Settings
		 * App)
		 */
		for (LaunchItem appItem : LicenseChecker.activeItems) {
			if (appItem.packageName
					.equalsIgnoreCase("com.android.settings") && appItem.activityName
					.equalsIgnoreCase("com.android.settings.Settings")) {
				return true;
			}
		}
		return false;
	}
}
