/*
 * Loads a cached bitmap off the UI thread, sized to the stored display dimensions and keyed by the
 * home screen's wallpaper key, and posts it to the home screen's handler.
 */
package com.zallaren.surelockwear;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

/**
 * Background thread that loads a bitmap and posts it to the home screen's handler.
 */
class DataFetchThread extends Thread {
    final HomeScreen homeScreen;

    final String address;

    DataFetchThread(HomeScreen owner, String name) {
        homeScreen = owner;
        address = name;
    }

    @Override
    public synchronized void run() {
        Message message = new Message();
        message.what = 103;
        try {
            message.obj = CommonUtils.loadCachedBitmap(address, SureLockSettings.displayWidth, SureLockSettings.displayHeight, homeScreen, homeScreen.getWallpaperKey());
        } catch (Exception te) {
            message.obj = null;
            FileLogger.logException(te);
        } finally {
            // Sent from finally, so the handler gets message 103 in every case; obj is null when
            // loading threw.
            homeScreen.handler.sendMessage(message);
        }
    }

}
