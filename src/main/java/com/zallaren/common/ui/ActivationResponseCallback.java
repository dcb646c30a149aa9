/*
 * Reads the activation server's key/value reply to a request started by ActivationThread2 and
 * reports the outcome to the detail screen's handler as messages. Each field is read as the first
 * list item under a "Response..." key. A failed result sends what 2 with an error text or null. An
 * email-verification reply marks a trial licence and sends what 3 after 200 ms. Otherwise the
 * returned code and name are stored, and what 1 follows after 200 ms with a success text. Request
 * errors and exceptions while reading the reply are logged and sent as what 2.
 */
package com.zallaren.common.ui;

import android.os.Message;

import java.util.Dictionary;
import java.util.List;

class ActivationResponseCallback implements com.zallaren.common.tool.DataCallback {
	
	/**
	 * ActivationThread2 instance; the detail activity and its handler are reached through that
	 * thread's own owner field.
	 */
	final ActivationThread2 owner;

	ActivationResponseCallback(ActivationThread2 owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Exception ex) {
		com.zallaren.common.tool.FileLogger.logException(ex);
		// The exception message is forwarded as is and may be null.
		owner.owner.detail.handler.sendMessage(Message.obtain(owner.owner.detail.handler, 2, ex.getMessage()));
	}

	@Override
	public void onSuccess(Dictionary<String, List<String>> o) {
		try {
			// A missing ResponseResult defaults to "false", so an empty reply counts as a failure.
			String response = com.zallaren.common.tool.CommonUtils.getListItemOrDefault(o, "ResponseResult", 0, String.valueOf(false));
			if(com.zallaren.common.tool.CommonUtils.isBlank(response) || !response.equalsIgnoreCase("true")) {
				String errorMessage = com.zallaren.common.tool.CommonUtils.getListItem(o,  "ResponseMessage", 0);
				String errorCode = com.zallaren.common.tool.CommonUtils.getListItem(o,  "ResponseErrorCode", 0);
				
				// A blank code or message, or that one specific error code, sends what 2 with no
				// text attached. Otherwise message and code are joined around the concat string
				// resource, for example "Expired" + separator + "1005".
				if (com.zallaren.common.tool.CommonUtils.isBlank(errorCode) || com.zallaren.common.tool.CommonUtils.isBlank(errorMessage) || errorCode.equalsIgnoreCase("20000427")) {
					owner.owner.detail.handler.sendMessage(Message.obtain(owner.owner.detail.handler, 2, null));
				} else {
					String message = errorMessage + owner.owner.detail.getResources().getString(com.zallaren.common.StringResourceIds.error_code_concat) + errorCode;
					owner.owner.detail.handler.sendMessage(Message.obtain(owner.owner.detail.handler, 2, message));
				}
				
				return;
			}
				
			// Only "true" in any case under ResponseEmailVerificationRequired takes the trial
			// branch; a missing or other value falls through to the full activation path.
			boolean isTrial = String.valueOf(true).equalsIgnoreCase(com.zallaren.common.tool.CommonUtils.getListItem(o,  "ResponseEmailVerificationRequired", 0));
			if(isTrial) {
				ImportExportSettings.settingsProvider.setTrialLicence(true);
				owner.owner.detail.handler.sendEmptyMessageDelayed(3, 200);
			} else {
				String name = com.zallaren.common.tool.CommonUtils.getListItem(o, "ResponseName", 0);
				String key = com.zallaren.common.tool.CommonUtils.getListItem(o, "ResponseLicKey", 0);
				String code = com.zallaren.common.tool.CommonUtils.getListItem(o, "ResponseActivationCode", 0);
				// If the settings provider reports a crash preference for the returned key,
				// activation stops there. What 2 then carries the invalid-key text with
				// $ERROR_CODE$ filled from the stored licence info, or "UNKNOWN" when there is
				// none.
				if (ImportExportSettings.settingsProvider.hasCrashPreference(key))
				{
					String message = owner.owner.detail.getResources().getString(com.zallaren.common.StringResourceIds.invalid_lic_key)
							.replace("$ERROR_CODE$",	ImportExportSettings.settingsProvider.getLicenseInfo() == null ? "UNKNOWN":
								String.valueOf(ImportExportSettings.settingsProvider.getLicenseInfo().errorCode));
									
					owner.owner.detail.handler.sendMessage(Message.obtain(owner.owner.detail.handler, 2,	message));
					return;
				}
				
				// The flag, code and name are saved before the delayed success message is queued,
				// so the handler sees the new values when it runs.
				ImportExportSettings.settingsProvider.setTrialLicence(true);
				ImportExportSettings.settingsProvider.setActivationCode(code);
				ImportExportSettings.settingsProvider.setActivationName(name);
				owner.owner.detail.handler.sendMessageDelayed(Message.obtain(owner.owner.detail.handler, 1, owner.owner.detail.getResources().getString(com.zallaren.common.StringResourceIds.success_activate)), 200);
			}
		}  catch (Exception e)  {
			com.zallaren.common.tool.FileLogger.logException(e);
			owner.owner.detail.handler.sendMessage(Message.obtain(owner.owner.detail.handler, 2, e.getMessage()));
		}
	}
}
