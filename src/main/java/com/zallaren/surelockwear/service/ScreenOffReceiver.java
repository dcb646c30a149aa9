/*
 * On screen off, records that the watch face screen is off. When the watchdog setting is on, it
 * stops the always-on-top polling and resets the accessibility service. The two steps are in
 * separate try blocks, so a failure recording the screen state does not skip the watchdog step.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;

public class ScreenOffReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
            try {
                    System.out.println("@watchface ~ ScreenOFF Reciever Called...");
                    SureLockSettings.setSurelockWatchFaceScreenOnOff(false);
            }
        catch (Exception e) {
            FileLogger.logMessage("Caught ScreenOff Receiver Launching WatchFace Exception");
        }
            try {
        // When HomeScreen.isLockActive returns true, nothing is stopped and only a log line is
        // written.
        if ( !HomeScreen.isLockActive()) {
                            if ( HomeScreen.getInstance() != null && DeviceSettings.isWatchDog( context, DeviceSettings.currentUser))
                            {
                                            // Polling stops only when the home screen has window
                                            // focus or the watch face is active; otherwise nothing
                                            // is sent.
                                            if ( HomeScreen.getInstance().hasWindowFocus() || HomeScreen.watchFaceActive )
                                            {
                                                    // The stop request goes out as a broadcast, and
                                                    // resetAccessibilityService is then called with
                                                    // false.
                                                    Intent stopAlwaysOnTopIntent = new Intent("com.zallaren.surelock.stoppolling");
                                                    context.sendBroadcast(stopAlwaysOnTopIntent);
                                                    LicenseManager.resetAccessibilityService(context, false);
                                            }
                            }
        } else {
            FileLogger.logMessage("Ignoring Force-HomeScreen-on-Timeout b'cos Admin has opened settings");
        }
            } catch (Exception e) {
                    FileLogger.logMessage("ScreenOFF receiver stop watchdog");
            }
    }
}
