/*
 * Sets the wallpaper summary to the file-not-found text followed directly by the missing path,
 * with no separator added here.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.surelockwear.R;

class WallpaperNotFoundRunnable implements Runnable
{
    final WallpaperLoadThread task;

    WallpaperNotFoundRunnable(WallpaperLoadThread wallpaperLoadThread, final String string) {
        this.task = wallpaperLoadThread;
        this.text = string;
    }

    final String text;

    @Override
    public void run() {
        task.settings.wallpaperIconPref.setSummary( task.settings.getResources().getString(R.string.file_not_found)  + text); 
    }
}
