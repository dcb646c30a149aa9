/*
 * On screen on, may bring HomeScreen to the front as the watch face and may start the
 * always-on-top watchdog; nothing runs while no HomeScreen instance exists. The two steps are in
 * separate try blocks, so a failure in the first does not skip the second. These steps are the
 * counterpart of the stoppolling broadcast and accessibility reset sent on screen off.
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

public class ScreenOnReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("@watchface ~ ScreenON Reciever Called...");
        if(HomeScreen.getInstance() != null) {
            try 
            {
                // Launches only when the activity is not started, watch face mode is on,
                // isLicenseValid returns false, the home screen lacks focus and no watch face
                // dialog is open. isLicenseValid runs only after the first two checks pass.
                if ((!HomeScreen.activityStarted) && com.zallaren.common.tool.DeviceSettings.isWatchFace() 
                        && (!LicenseManager.isLicenseValid())
                        && !HomeScreen.getInstance().hasWindowFocus() && HomeScreen.watchFaceDialog == null) {
                    Intent mainActivity = new Intent(context, HomeScreen.class);
                    // These flags move an existing HomeScreen to the front instead of stacking a
                    // new copy; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                    // receiver's context.
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.putExtra("LaunchedManually", true);
                    context.startActivity(mainActivity);
                    // The screen state is recorded as on only after a launch; otherwise it keeps
                    // the value set on screen off.
                    SureLockSettings.setSurelockWatchFaceScreenOnOff(true);
                }             
            } catch (Exception e) {
                FileLogger.logMessage("ScreenON receiver watchface");
            }
            try {                                   
                if ( !HomeScreen.isLockActive() ) {
                                // The watchdog starts only when HomeScreen lacks focus and the
                                // watch face is not active, which is the exact negation of the
                                // screen-off condition that stops it.
                                if ( DeviceSettings.isWatchDog( context, DeviceSettings.currentUser) && !HomeScreen.getInstance().hasWindowFocus() && !HomeScreen.watchFaceActive)
                                {
                                    Intent startAlwaysOnTopIntent = new Intent("com.zallaren.surelock.alwaysontop");
                                    context.sendBroadcast(startAlwaysOnTopIntent);
                                    LicenseManager.startAccessibilityService(context);
                                }
                } else {
                    FileLogger.logMessage("Ignoring b'cos Admin has opened settings");
                }
            } catch (Exception e) {
                FileLogger.logMessage("ScreeON receiver start watchdog");
            }
        }
    }

}
