/*
 * Handles two broadcast actions. alwaysontop replaces the static TopActivityWatchdog thread and
 * turns focus monitoring on, and stoppolling clears the current watchdog's running flag. Both
 * update the screen overlay to match the disable-status-bar preference.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

/**
 * A Broadcast receiver that starts a new WatchDog, replacing any running one,
 * or stops the running WatchDog.
 */
public final class AlwaysOnTop extends BroadcastReceiver {
    /** The WatchDog. */
    public static TopActivityWatchdog watchDog = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored; other actions fall through with no effect.
        if (intent != null) {
            if (!CommonUtils.isNullOrEmpty(intent.getAction())) {
                if (intent.getAction().equals("com.zallaren.surelock.alwaysontop")) {
                    // Stop the currently running WatchDog.
                    if (watchDog != null){
                        // Clearing running on the old thread before reassigning the field means
                        // only the newest watchdog can still be reached.
                        watchDog.running = false;
                    }
                    watchDog = new TopActivityWatchdog();
                    // Start a new WatchDog.
                    watchDog.setName("PreventDeath");
                    watchDog.start();
                    // The overlay's visibility follows the disable-status-bar preference for the
                    // current user.
                    ScreenOverlay.setVisible(context,UserPrefs.isDisableStatusBar(context, UserPrefs.userId) );
                    FileLogger.logMessage("WatchDog started");

                    SureLockUtils.setFocusMonitorList(context,true);
                } else if (intent.getAction().equals("com.zallaren.surelock.stoppolling")) {
                    // Stop the WatchDog.
                    if (watchDog != null){
                        watchDog.running = false;
                        FileLogger.logMessage("WatchDog stopped");
                        ScreenOverlay.setVisible(context,UserPrefs.isDisableStatusBar(context, UserPrefs.userId) );
                    }
                }
            }
        }
    }
}
