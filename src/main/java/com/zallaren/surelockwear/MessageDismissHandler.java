/*
 * Dismisses the password dialog when message 13 arrives, the timeout the password listeners
 * schedule, and clears the static active-dialog reference.
 */
package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;

class MessageDismissHandler extends Handler {
    final HomeScreen homeScreen;

    MessageDismissHandler(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public synchronized void handleMessage(Message message) {
        if (message.what == 13) {
            homeScreen.passwordDialog.dismiss();
            HomeScreen.activePasswordDialog = null;
        }
    }


}
