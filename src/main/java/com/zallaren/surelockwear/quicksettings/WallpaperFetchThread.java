/*
 * Loads the wallpaper bitmap for the wallpaper settings fragment on a worker thread and posts it
 * to the fragment's uiHandler as message 103. The bitmap is scaled to the stored display width and
 * screen height and keyed by the fragment's orientation.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Context;
import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class WallpaperFetchThread extends Thread {
    final WallpaperSettingsFragment owner;
    final String path;
    final Context context;

    WallpaperFetchThread(WallpaperSettingsFragment owner, String path, Context context) {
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
            // A failed load is logged and sent with a null obj; the finally block posts the
            // message on success and on failure alike, so the handler always gets a reply.
            msg.obj = null;
            FileLogger.logException(e);
        } finally {
            owner.uiHandler.sendMessage(msg);
        }


    }
}
