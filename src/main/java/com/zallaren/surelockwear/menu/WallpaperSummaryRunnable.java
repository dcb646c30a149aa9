/*
 * Shows the wallpaper path or URL itself as the preference summary, for a path that passed the URL
 * or image check.
 */
package com.zallaren.surelockwear.menu;

class WallpaperSummaryRunnable implements Runnable
{
    final WallpaperLoadThread task;

    WallpaperSummaryRunnable(WallpaperLoadThread wallpaperLoadThread, final String string) {
        this.task = wallpaperLoadThread;
        this.text = string;
    }

    final String text;

    @Override
    public void run() {
        task.settings.wallpaperIconPref.setSummary(this.text); 
    }

}
