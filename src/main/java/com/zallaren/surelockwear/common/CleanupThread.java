/*
 * Runs application action 4 on its own thread so the caller, such as the back-key handler, is not
 * blocked, and logs anything thrown instead of letting it escape.
 */
package com.zallaren.surelockwear.common;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

class CleanupThread extends Thread{

    final CleanupHelper owner;

    CleanupThread(CleanupHelper owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            SureLockApplication.getInstance(SureLockSettings.deviceSettings.context).performAction(4, false);
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }
}
