/*
 * Reloads widgets while holding the HomeScreen.instance lock, then posts message 108 to the home
 * handler after 300 ms, even if the reload failed.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;

/** Thread to reload widgets. */
final class ProfileRefreshThread extends Thread {

    @Override
    public void run() {

        synchronized (HomeScreen.instance) {
            try { 
                WidgetInfo.getWidgets(true);
             } catch (Exception ex) {
                FileLogger.logException(ex);
            } finally {
                if (HomeScreen.instance != null) {
                    HomeScreen.instance.handler.sendEmptyMessageDelayed(108, 300);
                }
            }
        }
    }
}
