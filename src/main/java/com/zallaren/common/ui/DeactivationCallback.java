/*
 * Handles the server reply to a deactivation. When ResponseResult is "true", it clears the build
 * version, activation code and name, drops the trial flag, resets the session and posts the
 * success text. Otherwise it posts the server message with its error code. Both paths post what 1,
 * and what 2 is always sent last.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.CommonUtils;

import java.util.Dictionary;
import java.util.List;

class DeactivationCallback implements DataCallback {
	final DeactivationThread thread;

	DeactivationCallback(DeactivationThread deactivationthread) {
		thread = deactivationthread;
	}

	@Override
	public void onError(Exception exception) {
		thread.licenseKeyInfo.handleDeactivationError(thread.handler, exception);
	}

	@Override
	public void onSuccess(Dictionary<String, List<String>> dictionary) {
		try {
			// An absent ResponseResult defaults to "false" and is treated as failure.
			boolean flag = CommonUtils.getListItemOrDefault(dictionary, "ResponseResult", 0, String.valueOf(false))
                    .equalsIgnoreCase("true");
			if (flag) {

				// Local license data is cleared before activationStatus becomes SUCCESS.
				LicenseKeyInfo.licenseSettings.setBuildVersion("");
				LicenseKeyInfo.licenseSettings.setActivationCode("");
				LicenseKeyInfo.licenseSettings.setActivationName("");
				LicenseKeyInfo.licenseSettings.setTrialLicence(false);
				LicenseKeyInfo.licenseSettings.resetSession();
				thread.licenseKeyInfo.activationStatus = "SUCCESS";
				thread.handler.sendMessage(Message.obtain(thread.handler, 1,
						thread.licenseKeyInfo.getResources().getString(StringResourceIds.success_deactivate)));
			} else {

				String s = CommonUtils.getListItem(dictionary, "ResponseMessage", 0);
				String s1 = CommonUtils.getListItem(dictionary, "ResponseErrorCode", 0);
				thread.licenseKeyInfo.activationStatus = "ERROR";
				// The text is the server message, then the error_code_concat resource text, then
				// the error code.
				thread.handler.sendMessage(Message.obtain(thread.handler, 1,
						s.concat(thread.licenseKeyInfo.getResources().getString(StringResourceIds.error_code_concat)).concat(s1)));
			}
		} catch (Exception exception) {
			thread.licenseKeyInfo.handleDeactivationError(thread.handler, exception);
		} finally {

			// Sending what 2 in finally closes the progress dialog after success, failure or an
			// exception.
			thread.handler.sendMessage(Message.obtain(thread.handler, 2));
		}
		return;
	}
}
