/*
 * Background thread that loads a square bitmap of the given size from a path and posts it to the
 * handler as a drawable. If loading returns null, it posts an icon built from the fallback
 * drawable, text and label instead, and arg1 tells the receiver which kind arrived. Any exception
 * is logged and nothing is posted.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

final class BitmapLoaderThread extends Thread {
    final Context context;
    final String path;
    final Handler handler;
    final int size;
    final String label;
    final String fallbackText;
    final Drawable fallbackDrawable;

    BitmapLoaderThread(String path, int size, Context context, Drawable fallbackDrawable,
                       String fallbackText, String label, Handler handler) {
        this.path = path;
        this.size = size;
        this.context = context;
        this.fallbackDrawable = fallbackDrawable;
        this.fallbackText = fallbackText;
        this.label = label;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = CommonUtils.loadCachedBitmap(path, size, size, context,
                    path);
            Message msg = new Message();
            // The receiving handler picks out this message by its what value of 104.
            msg.what = 104;

            if (bitmap == null) {
                msg.obj = SureLockHelper.getIconForComponent(fallbackDrawable, fallbackText, label);
                // arg1 is 0 for a fallback icon and 1 for a loaded bitmap.
                msg.arg1 = 0;

            } else {
                msg.obj = new BitmapDrawable(context.getResources(), bitmap);
                msg.arg1 = 1;
            }
            // The drawable is handed to the handler's own thread, so any view work on it happens
            // there rather than on this worker.
            handler.sendMessage(msg);
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
};
