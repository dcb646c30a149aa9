/*
 * Turns activation results into UI changes on the thread that created the handler. Message what 1
 * shows dialog 788, titled with the activation string, with the text carried in obj. Message what
 * 2 closes the given progress dialog and refreshes the license screen, and what 790 shows dialog
 * 790. The title and text are passed through static LicenseKeyInfo fields.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class ActivationHandler extends Handler {
	final LicenseKeyInfo licenseKeyInfo;

	final Dialog dialog;

	ActivationHandler(LicenseKeyInfo licensekeyinfo, Dialog dialog) {
		licenseKeyInfo = licensekeyinfo;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			try {

				// The static title and message are set first, so they are in place when
				// showDialog(788) runs.
				LicenseKeyInfo.dialogTitle = licenseKeyInfo.getResources().getString(StringResourceIds.activation);

				LicenseKeyInfo.dialogMessage = (String) message.obj;
				licenseKeyInfo.showDialog(788);
			} catch (Exception exception) {
				// Exceptions are logged and not rethrown, so a failing dialog does not break
				// handling of later messages.
				FileLogger.logException(exception);
			}
			break;

		case 2:
			try {
				// The refresh happens only when a dialog was supplied. With a null dialog, what 2
				// does nothing.
				if (dialog != null) {
					dialog.dismiss();
					if (LicenseKeyInfo.licenseSettings.isHiddenMode()) {
						licenseKeyInfo.refreshActivatedUi();
					} else {
						licenseKeyInfo.refreshUnactivatedUi();
					}
				}
			} catch (Exception exception1) {
				FileLogger.logException(exception1);
			}
			break;

		case 790:
			try {
				// The success text carried in obj is not read here; only dialog id 790 is shown.
				licenseKeyInfo.showDialog(790);
			} catch (Exception exception2) {
				FileLogger.logException(exception2);
			}
			break;
		}
	}
}
