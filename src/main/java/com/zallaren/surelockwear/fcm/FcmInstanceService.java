package com.zallaren.surelockwear.fcm;

import android.content.Context;
import android.util.Log;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceService extends FirebaseInstanceIdService {

    @Override
	public void onTokenRefresh() 
    {
        // Get updated InstanceID token.
    	String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FcmInstanceService", "Refreshed token: " + refreshedToken);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        if(!CommonUtils.isBlank(refreshedToken) && SureLockSettings.settings != null)
        {
            // register the device only if fcm token id is not null
            new RegistrationThread(this, refreshedToken).start();
            // The token is stored right after the thread starts, so registration may run before or
            // after this write.
            SureLockSettings.settings.setFcmToken(refreshedToken);
        }
    }

    /**
     * Sends the token only when an in-app email address or an activation code is set. The result
     * is ignored either way.
     */
    public static void registerDevice(DeviceSettings settings, Context ctx, String refreshedToken) {
        if(!CommonUtils.isBlank(settings.getGoogleInAppEmailAddress()) ||
                !CommonUtils.isBlank(settings.getActivationCode())){
            ActivationClient.updateFcmToken(ctx, settings, refreshedToken, new NoOpRegistrationCallback());
        }
    }
}
