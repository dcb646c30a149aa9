/*
 * Waits 30 seconds, then, if a non-blank Firebase instance token is available, stores it in the
 * device settings unless it equals the value from getExpiredBuildDateFcmToken, and registers the
 * device with that token.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.fcm.FcmInstanceService;
import com.google.firebase.iid.FirebaseInstanceId;

final class FcmTokenThread extends Thread {
    @Override
	public void run(){
		try {
				// Fixed 30000 ms delay before any token lookup; an interrupt lands in the catch
				// and skips registration.
				Thread.sleep(30000);
				
				// FCM registration
				if ((FirebaseInstanceId.getInstance() != null && !CommonUtils.isBlank(FirebaseInstanceId.getInstance().getToken()))) {
					if(!FirebaseInstanceId.getInstance().getToken().equalsIgnoreCase(SureLockSettings.deviceSettings.getExpiredBuildDateFcmToken())){
						SureLockSettings.deviceSettings.setFcmToken(FirebaseInstanceId.getInstance().getToken());
					}
					FcmInstanceService.registerDevice(SureLockSettings.deviceSettings, SureLockSettings.deviceSettings.context, FirebaseInstanceId.getInstance().getToken());
				}
		} catch (Throwable t) {
			FileLogger.logException(t);
		}
	}

}
