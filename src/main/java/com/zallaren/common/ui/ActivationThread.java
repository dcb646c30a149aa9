/*
 * Runs activation off the UI thread and reports through the handler. When canActivate is true, it
 * passes the pending key, ID type, sync URL, token and settings to ActivationClient, and
 * ActivationCallback posts the results. Otherwise it checks the key locally against the build
 * version through setValue and matchValue. It then posts what 2 followed by either an error (what
 * 1) or a delayed success (what 790).
 */
package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.ActivationClient;

import java.util.Locale;

class ActivationThread extends Thread {
	final LicenseKeyInfo licenseKeyInfo;

	final Handler handler;

	ActivationThread(LicenseKeyInfo licensekeyinfo, Handler handler) {
		licenseKeyInfo = licensekeyinfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			if (licenseKeyInfo.canActivate) {

				// No messages are sent here; ActivationCallback sends what 1 or 790 and then what
				// 2.
				ActivationClient.activateDevice(LicenseKeyInfo.pendingKey, LicenseKeyInfo.licenseSettings.getActPrefIdType(), LicenseKeyInfo.licenseSettings.getSyncUrl(), LicenseKeyInfo.licenseSettings.getSyncToken(),
                        licenseKeyInfo, LicenseKeyInfo.licenseSettings,
                        new ActivationCallback(this));
			} else {

				// The key is uppercased with the default locale, so "ab12" and "AB12" are handled
				// the same.
				String s = LicenseKeyInfo.pendingKey.toUpperCase(Locale.getDefault());

				// The error branch runs only when setValue returns true and matchValue returns
				// false. Every other combination saves the key.
				if (LicenseKeyInfo.licenseSettings.setValue(LicenseKeyInfo.licenseSettings.getBuildVersion(), s)
						&& !LicenseKeyInfo.licenseSettings.matchValue(LicenseKeyInfo.licenseSettings.getBuildVersion(), s)) {
					licenseKeyInfo.activationStatus = "ERROR";
					LicenseKeyInfo.licenseSettings.hasCrashPreference(LicenseKeyInfo.licenseSettings.getBuildVersion());
					LicenseKeyInfo.licenseSettings.hasAutoImportPreference(LicenseKeyInfo.licenseSettings.getBuildVersion());
					// What 2 is sent first so the progress dialog closes before the invalid-key
					// dialog opens.
					handler.sendMessage(Message.obtain(handler, 2));
					handler.sendMessage(Message.obtain(handler, 1, licenseKeyInfo.getResources().getString(StringResourceIds.invalid_lic_key).replace("$ERROR_CODE$",
                                     LicenseKeyInfo.licenseSettings.getLicenseInfo() == null ? "UNKNOWN" : String.valueOf(LicenseKeyInfo.licenseSettings.getLicenseInfo().errorCode))));
				} else {

					LicenseKeyInfo.licenseSettings.setValue(s);
					handler.sendMessage(Message.obtain(handler, 2));
					// The 200 ms delay lets what 2 close the progress dialog and refresh the
					// screen before the success dialog appears.
					handler.sendMessageDelayed(Message.obtain(handler, 790, licenseKeyInfo.getResources().getString(StringResourceIds.success_activate)),
							200L);
				}
			}
		} catch (Exception exception) {
			// Exceptions from either branch, including the ActivationClient call, go to
			// handleActivationError with the same handler.
			licenseKeyInfo.handleActivationError(handler, exception);
		}
	}
}
