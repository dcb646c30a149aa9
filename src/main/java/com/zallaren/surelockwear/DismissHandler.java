package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

/**
 * Handler that dismisses the forgot password dialog when its timeout message arrives.
 *
 */
class DismissHandler extends Handler {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of homeScreen containing the forgot password dialog.
     */
    DismissHandler(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public synchronized void handleMessage(Message message) {
        if (message.what == 135) {
            try {
                homeScreen.forgotPasswordDialog.dismiss();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    }
}
