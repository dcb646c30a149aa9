/*
 * Receives push messages and starts license activation when one carries a non-blank ActivationCode
 * value. A static cooldown shared by all instances limits how often this can happen.
 */
package com.zallaren.surelockwear.fcm;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageService extends FirebaseMessagingService {

    public static long lastActivationTime = -1;
    public static long activationCooldownMillis = 60000;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // String literals are interned, so every instance locks the same object and the cooldown
        // check and update happen atomically.
        synchronized("FcmMessageService") {
            try {
                // -1 lets the first message through. Any message that passes restarts the
                // cooldown, even one without a code: with the 60000 ms default, messages at 0 and
                // 30000 ms give one pass, and one at 60000 ms passes again.
                if (lastActivationTime == -1 || System.currentTimeMillis() - lastActivationTime >= activationCooldownMillis) {
                    lastActivationTime = System.currentTimeMillis();
                    if (remoteMessage != null && remoteMessage.getData() != null) {
                        String actCode = remoteMessage.getData().get("ActivationCode");
                        if (!CommonUtils.isBlank((actCode))) {
                            FileLogger.logMessage("Activation In Progress");
                            new ActivationThread(this, actCode).start();
                        }
                    }
                }
            }catch (Throwable e) {
                FileLogger.logException(e);
            }
        }
    }
}
