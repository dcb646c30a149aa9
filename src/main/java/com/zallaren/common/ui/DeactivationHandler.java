/*
 * Shows deactivation results on the handler's thread. Message what 1 shows dialog 788 with the
 * deactivation title and obj as text. Message what 2 closes the progress dialog and refreshes the
 * screen. There is no what 790 case, so any other code is ignored.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class DeactivationHandler extends Handler {
	final LicenseKeyInfo licenseKeyInfo;

	final Dialog dialog;

	DeactivationHandler(LicenseKeyInfo licensekeyinfo, Dialog dialog) {
		licenseKeyInfo = licensekeyinfo;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			try {

				// Dialog 788 is the same one the activation handler uses; only this title differs.
				// The title is set before showDialog reads it.
				LicenseKeyInfo.dialogTitle = licenseKeyInfo.getResources().getString(StringResourceIds.deactivation);

				LicenseKeyInfo.dialogMessage = (String) message.obj;
				licenseKeyInfo.showDialog(788);
			} catch (Exception exception) {
				FileLogger.logException(exception);
			}
			break;

		case 2:
			try {
				// With a null dialog, what 2 neither dismisses nor refreshes.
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
		}
	}
}
