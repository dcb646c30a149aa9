/*
 * Turns the server reply to an activation request into messages for the ActivationThread's
 * handler. Message what 1 carries error text for a dialog, and what 790 carries success text sent
 * 200 ms later. Message what 2 is always sent last to close the progress step. Reply fields are
 * read as the first item of each dictionary list, and on success the key and returned name are
 * written to the license settings.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.CommonUtils;

import java.util.Dictionary;
import java.util.List;

class ActivationCallback implements DataCallback {
	final ActivationThread thread;

	ActivationCallback(ActivationThread activationthread) {
		thread = activationthread;
	}

	@Override
	public void onError(Exception exception) {
		// Failures reported by ActivationClient take the same LicenseKeyInfo error path as
		// exceptions thrown while reading the reply.
		thread.licenseKeyInfo.handleActivationError(thread.handler, exception);
	}

	@Override
	public void onSuccess(Dictionary<String, List<String>> dictionary) {
		try {
			// A missing ResponseResult defaults to "false", so an absent field counts as failure.
			// The comparison ignores case, so "TRUE" passes.
			boolean flag = CommonUtils.getListItemOrDefault(dictionary, "ResponseResult", 0, String.valueOf(false))
                    .equalsIgnoreCase("true");
			if (flag) {
				String s = CommonUtils.getListItem(dictionary, "ResponseName", 0);
				String s1 = CommonUtils.getListItem(dictionary, "ResponseLicKey", 0);
				// When hasCrashPreference accepts the returned key, activation is refused with the
				// invalid-key text. In that text, $ERROR_CODE$ becomes the license info error
				// code, or "UNKNOWN" when there is no license info.
				if (LicenseKeyInfo.licenseSettings.hasCrashPreference(s1)) {
					thread.licenseKeyInfo.activationStatus = "ERROR";
					thread.handler.sendMessage(
							Message.obtain(thread.handler, 1, thread.licenseKeyInfo.getResources().getString(StringResourceIds.invalid_lic_key).replace("$ERROR_CODE$",
                                    LicenseKeyInfo.licenseSettings.getLicenseInfo() == null ? "UNKNOWN" : String.valueOf(LicenseKeyInfo.licenseSettings.getLicenseInfo().errorCode))));
				} else {

					// The stored code is LicenseKeyInfo.pendingKey, the key that was sent.
					// ResponseLicKey is used only in the check above.
					LicenseKeyInfo.licenseSettings.setActivationCode(LicenseKeyInfo.pendingKey);
					LicenseKeyInfo.licenseSettings.setActivationName(s);
					// Because of the 200 ms delay, the what 2 message queued in finally is handled
					// first. The progress dialog is therefore closed and the screen refreshed
					// before the success dialog opens.
					thread.handler.sendMessageDelayed(Message.obtain(thread.handler, 790, thread.licenseKeyInfo.getResources().getString(StringResourceIds.success_activate)),
							200L);
				}
			} else {

				String s2 = CommonUtils.getListItem(dictionary, "ResponseMessage", 0);
				String s3 = CommonUtils.getListItem(dictionary, "ResponseErrorCode", 0);
				// This one error code shows a dedicated non-cancelable alert through a posted
				// runnable instead of the error dialog. activationStatus is left unchanged in this
				// case.
				if (s3.equalsIgnoreCase("20000427")) {
					thread.handler.post(new ActivationErrorDialogRunnable(this));
				} else {

					thread.licenseKeyInfo.activationStatus = "ERROR";
					// The dialog text is ResponseMessage, then the error_code_concat resource
					// text, then the error code.
					thread.handler.sendMessage(Message.obtain(thread.handler, 1,
							s2.concat(thread.licenseKeyInfo.getResources().getString(StringResourceIds.error_code_concat)).concat(s3)));
				}
			}
		} catch (Exception exception) {
			// Any exception while reading the reply goes to the same handler as onError.
			thread.licenseKeyInfo.handleActivationError(thread.handler, exception);
		} finally {

			// Because this is in finally, every outcome of onSuccess, including exceptions, ends
			// with what 2. onError sends no what 2 here.
			thread.handler.sendMessage(Message.obtain(thread.handler, 2));
		}
		return;
	}
}
