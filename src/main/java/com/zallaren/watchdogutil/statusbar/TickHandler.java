/*
 * Drives the clock refresh: each message updates the bar's time, then posts the next message 4000
 * ms later on the bar's handler until running turns false.
 */
package com.zallaren.watchdogutil.statusbar;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {

    final DrawerStatusBar statusBar;

    TickHandler(DrawerStatusBar drawerStatusBar) {
        // The no-argument constructor binds this handler to the Looper of the thread that creates
        // it.
        super();
        statusBar = drawerStatusBar;
    }

    @Override
    public void handleMessage(Message message) {
        statusBar.updateTime();

        if (statusBar.running) {
            Message newMsg = statusBar.handler.obtainMessage();
            statusBar.handler.sendMessageDelayed(newMsg, 4000L);
        }
    }
}
