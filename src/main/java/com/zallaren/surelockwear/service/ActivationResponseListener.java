/*
 * Handles the activation server's reply for one ActivationThread. On a "true" ResponseResult it
 * saves the activation details into SureLockSettings.appConfig and relaunches HomeScreen;
 * otherwise it logs the server's error code and message. Both callbacks then report a result code,
 * 0 for success and 1 for failure, with the owner's uuid in a broadcast to the owner's
 * resultAction, sent only when that action is non-null.
 */
package com.zallaren.surelockwear.service;

import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;

import java.util.Dictionary;
import java.util.List;

class ActivationResponseListener implements DataCallback {
	final ActivationThread owner;

	ActivationResponseListener(ActivationThread argOwner) {
		owner = argOwner;
	}

	@Override
	public void onSuccess(Dictionary<String, List<String>> data) {

		// Starts as failure; only the fully saved path below changes it to 0.
		int result = 1;
		// A reply without ResponseResult defaults to "false" and takes the failure branch.
		String res = CommonUtils.getListItemOrDefault(data, "ResponseResult", 0, String.valueOf(false));
		if (res.equalsIgnoreCase("true")) {
			String name = CommonUtils.getListItem(data, "ResponseName", 0);
			String licKey = CommonUtils.getListItem(data, "ResponseLicKey", 0);
			String trialLic = CommonUtils.getListItem(data, "ResponseTrialLicense", 0);
			// If hasCrashPreference is true for the returned license key, nothing is saved and
			// result stays 1.
			boolean invalidKey = SureLockSettings.appConfig.hasCrashPreference(licKey);
			if (invalidKey==true) {
				FileLogger.logWarning("Activation Failed: " + SureLockSettings.appConfig.getLicenseInfo());
			}else {
			// The saved activation code is the key the thread sent, not ResponseLicKey from the
			// reply.
			SureLockSettings.appConfig.setActivationCode(owner.key);
			SureLockSettings.appConfig.setActivationName(name);
			// Trial is set only for a non-blank value equal to "true" ignoring case, so "TRUE"
			// gives true while null or "yes" give false.
			SureLockSettings.appConfig.setTrialLicence(!CommonUtils.isBlank(trialLic) && "true".equalsIgnoreCase(trialLic));
			FileLogger.logWarning("Activation Successful");
			result = 0;
			HomeScreen.relaunchActivity();
			}
		}
		else {
			String resMsg = CommonUtils.getListItem(data, "ResponseMessage", 0);
			String resErr = CommonUtils.getListItem(data, "ResponseErrorCode", 0);
			FileLogger.logWarning("Activation Failed: " + resErr + " : " + resMsg);
			result = 1;
		}

		if (owner.resultAction != null) {
			Intent i = new Intent(owner.resultAction);
			i.putExtra("uuid", owner.uuid);
			i.putExtra("result", result);
			i.putExtra("err_msg", SureLockCommunicator.getResultMessage(result));
			owner.context.sendBroadcast(i);
		}
	}

	@Override
	public void onError(Exception e) {
		FileLogger.logWarning("Activation Failed: " + e.getLocalizedMessage());
		if (owner.resultAction != null) {
			Intent i = new Intent(owner.resultAction);
			i.putExtra("uuid", owner.uuid);
			i.putExtra("result", 1);
			i.putExtra("err_msg", SureLockCommunicator.getResultMessage(1));
			owner.context.sendBroadcast(i);
		}
	}
}
