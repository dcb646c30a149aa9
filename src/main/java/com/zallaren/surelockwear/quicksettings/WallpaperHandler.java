/*
 * Receives a loaded wallpaper bitmap, wraps it in a BitmapDrawable using the Thanks fragment's
 * resources and applies it. A missing message or a null bitmap is ignored.
 */
package com.zallaren.surelockwear.quicksettings;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class WallpaperHandler extends Handler {

    final ThanksFragment owner;

    WallpaperHandler(ThanksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {


        if ((msg != null) && (msg.obj != null)) {

            BitmapDrawable drawable = new BitmapDrawable(owner.getResources(), (Bitmap) msg.obj);

            owner.applyWallpaper(drawable);

        }
    }
}
