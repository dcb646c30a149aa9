/*
 * Runs one device activation off the calling thread by passing the key and appConfig's sync URL
 * and token to ActivationClient.activateDevice. The ActivationResponseListener reads this thread's
 * key, uuid, resultAction and context to store the result and broadcast it.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

final class ActivationThread extends Thread {
	final Context context;
	final String resultAction;
	final String key, uuid;

	ActivationThread(String argKey, String argResultAction, String argUuid, Context argContext) {
		key = argKey;
		resultAction = argResultAction;
		uuid = argUuid;
		context = argContext;
	}

	@Override
	public void run() {
		try {
			ActivationClient.activateDevice(key, -1, SureLockSettings.appConfig.getSyncUrl(), SureLockSettings.appConfig.getSyncToken(), SureLockSettings.appConfig.context, SureLockSettings.appConfig, new ActivationResponseListener(this));
		} catch (Exception e) {
			// An exception thrown by the call is only logged; this method sends no result
			// broadcast itself.
			FileLogger.logException(e);
		}
	}
}
