/*
 * Handles the server's reply to a deactivation. On a "true" ResponseResult it clears the build
 * version, activation code, activation name and trial flag in appConfig, resets the session and
 * relaunches HomeScreen. Every reply, and any error, ends with a broadcast to the owner's
 * resultAction carrying the owner's uuid and a result code, 0 for success and 1 otherwise.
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

class DeactivationResponseListener implements DataCallback {
	final DeactivationThread owner;

	DeactivationResponseListener(DeactivationThread argOwner) {
		owner = argOwner;
	}

	@Override
	public void onSuccess(Dictionary<String, List<String>> data) {
		// Stays 0 on the success path; the else branch and any exception set it to 1.
		int result = 0;
		try {
			String res = CommonUtils.getListItemOrDefault(data, "ResponseResult", 0, String.valueOf(false));
			if (res.equalsIgnoreCase("true")) {
				SureLockSettings.appConfig.setBuildVersion("");
				SureLockSettings.appConfig.setActivationCode("");
				SureLockSettings.appConfig.setActivationName("");
				SureLockSettings.appConfig.setTrialLicence(false);
				SureLockSettings.appConfig.resetSession();
				// A failed relaunch is logged on its own, so the cleared licence still reports
				// result 0.
				try {
					HomeScreen.relaunchActivity();
				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
			else {
				String resMsg = CommonUtils.getListItem(data, "ResponseMessage", 0);
				String resErr = CommonUtils.getListItem(data, "ResponseErrorCode", 0);
				result = 1;
			}
		} catch (Exception e) {
			result = 1;
			FileLogger.logException(e);
		}
		Intent i = new Intent(owner.resultAction);
		i.putExtra("uuid", owner.uuid);
		i.putExtra("result", result);
		i.putExtra("err_msg", SureLockCommunicator.getResultMessage(result));
		owner.context.sendBroadcast(i);
	}

	@Override
	public void onError(Exception e) {
		Intent i = new Intent(owner.resultAction);
		i.putExtra("uuid", owner.uuid);
		i.putExtra("result", 1);
		i.putExtra("err_msg", SureLockCommunicator.getResultMessage(1));
		owner.context.sendBroadcast(i);
		FileLogger.logException(e);
	}
}
