/*
 * Loads the screensaver image off the UI thread, scaled to the activity's screen width and height.
 * It then delivers the image to ScreensaverActivity.messageHandler as a message with what 1002.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class ScreensaverImageLoadThread extends Thread {
    final ScreensaverActivity activity;

    ScreensaverImageLoadThread(ScreensaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        Message msgBgImg = new Message();
        msgBgImg.what = 1002;
        try {
            msgBgImg.obj = CommonUtils.loadCachedBitmap(ImportExportSettings.settingsProvider.getScreensaverImagePath(),
                    activity.screenWidth,
                    activity.screenHeight, activity,null);
        }
        catch (Exception err) {
            // After any exception the message still carries what 1002, but with a null obj.
            msgBgImg.obj = null;
            FileLogger.logException(err);
        }
        finally {
            // Sent from finally, so the handler gets exactly one message per run whether or not
            // loading failed.
            ScreensaverActivity.messageHandler.sendMessage(msgBgImg);
        }
    }
}
