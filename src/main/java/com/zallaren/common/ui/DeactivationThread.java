/*
 * Runs deactivation off the UI thread. With a stored activation code, it asks ActivationClient to
 * deactivate, and DeactivationCallback handles the reply. Without a code, it moves the license
 * file on external storage to its backup name, clears the stored activation data and posts the
 * success text. Exceptions go to handleDeactivationError.
 */
package com.zallaren.common.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.CommonUtils;

import java.io.File;

class DeactivationThread extends Thread {
	final LicenseKeyInfo licenseKeyInfo;

	final Handler handler;

	DeactivationThread(LicenseKeyInfo licensekeyinfo, Handler handler) {
		licenseKeyInfo = licensekeyinfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			if (!CommonUtils.isNullOrEmpty(LicenseKeyInfo.licenseSettings.getActivationCode())) {

				ActivationClient.deactivateDevice(LicenseKeyInfo.licenseSettings.getActivationCode(), licenseKeyInfo, LicenseKeyInfo.licenseSettings,
                        new DeactivationCallback(this));
			} else {

				// No activation code: back up the local license file instead
				File file = new File(Environment.getExternalStorageDirectory(), "42gears_surefox.lic_bak");
				// An existing writable backup is deleted before the rename.
				if (file != null && file.exists() && file.canWrite()) {
					file.delete();
				}

				File file1 = new File(Environment.getExternalStorageDirectory(), "42gears_surefox.lic");
				// The renameTo result is not checked, so the settings are cleared and success is
				// reported whether or not the file existed.
				file1.renameTo(file);
				LicenseKeyInfo.licenseSettings.setBuildVersion("");
				LicenseKeyInfo.licenseSettings.setActivationCode("");
				LicenseKeyInfo.licenseSettings.setActivationName("");
				LicenseKeyInfo.licenseSettings.resetSession();
				licenseKeyInfo.activationStatus = "SUCCESS";
				// This branch posts only what 1. No what 2 is sent, unlike the callback path.
				handler.sendMessage(Message.obtain(handler, 1, licenseKeyInfo.getResources().getString(StringResourceIds.success_deactivate)));
			}
		} catch (Exception exception) {
			licenseKeyInfo.handleDeactivationError(handler, exception);
		}
	}
}
