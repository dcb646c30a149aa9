/*
 * When SureLock is the default home app, any broadcast received here makes the agent read the
 * value under SureLockSettings' USB identifier.
 */
package com.zallaren.surelockwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

public class UsbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SureLockHelper.isSureLockDefaultHome(context)) {
            try {
                // The returned value is not used; the Throwable catch also covers a null
                // SureLockSettings.settings.
                SureLockApplication.getAgent(SureLockSettings.settings.context).getValue(SureLockSettings.getUsbIdentifier());               
            } catch (Throwable e) {
                FileLogger.logException(e);
            }
        }
    }
}
