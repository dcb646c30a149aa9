/*
 * Sets the wallpaper summary to the not-an-image text with the path appended, for a file that
 * exists but failed the image check.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.surelockwear.R;

class WallpaperNotImageRunnable implements Runnable
{
    final WallpaperLoadThread task;

    WallpaperNotImageRunnable(WallpaperLoadThread wallpaperLoadThread, final String string) {
        this.task = wallpaperLoadThread;
        this.text = string;
    }

    final String text;

    @Override
    public void run() {
        task.settings.wallpaperIconPref.setSummary( task.settings.getResources().getString(R.string.not_img_file) + text); 
    }

}
