/*
 * Runs one device deactivation off the calling thread by handing the key, appConfig and a
 * DeactivationResponseListener to ActivationClient.deactivateDevice. The listener reads this
 * thread's resultAction, uuid and context to broadcast the result.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.surelockwear.SureLockSettings;

final class DeactivationThread extends Thread {
	final Context context;
	final String resultAction;
	final String key, uuid;

	DeactivationThread(String argKey, String argResultAction, String argUuid, Context argContext) {
		key = argKey;
		resultAction = argResultAction;
		uuid = argUuid;
		context = argContext;
	}

	@Override
	public void run() {
		ActivationClient.deactivateDevice(key, SureLockSettings.appConfig.context,
				SureLockSettings.appConfig, new DeactivationResponseListener(this));
	}
}
