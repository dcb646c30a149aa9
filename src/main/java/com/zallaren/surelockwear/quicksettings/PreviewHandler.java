package com.zallaren.surelockwear.quicksettings;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Applies a loaded custom wallpaper to the settings preview.
 */
class PreviewHandler extends Handler {
    final WallpaperSettingsFragment owner;

    PreviewHandler(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {


        if ((msg != null) && (msg.obj != null) && owner.getActivity() != null) {
            // A successful load clears useSystemWallpaper before applying. A null result, or a
            // fragment already detached, changes nothing.
            owner.useSystemWallpaper = false;
            BitmapDrawable drawable = new BitmapDrawable(owner.getResources(), (Bitmap) msg.obj);

            owner.applyWallpaper(drawable);

        }
    }
}
