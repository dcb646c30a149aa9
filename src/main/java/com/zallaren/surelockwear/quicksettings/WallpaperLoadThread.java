/*
 * Loads the wallpaper bitmap for the Thanks fragment on a worker thread and posts it to that
 * fragment's wallpaperHandler as message 103. The bitmap is scaled to the stored display width and
 * screen height and keyed by the fragment's orientation.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class WallpaperLoadThread extends Thread {
    final ThanksFragment owner;
    final String path;
    final Context context;

    WallpaperLoadThread(ThanksFragment owner, String path, Context context) {
        this.owner  = owner;
        this.path = path;
        this.context = context;
    }

    @Override
    public synchronized void run() {

        Message msg = new Message();
        msg.what = 103;
        try {
            msg.obj = CommonUtils.loadCachedBitmap(path,
                    SureLockSettings.displayWidth, SureLockSettings.screenHeight,
                    context,owner.getOrientationKey());

        } catch(Exception e) {
            // On failure the error is logged and a null obj is sent; the finally block posts the
            // message either way, so the handler is never left waiting.
            msg.obj = null;
            FileLogger.logException(e);
        } finally {
            owner.wallpaperHandler.sendMessage(msg);
        }


    }
}
