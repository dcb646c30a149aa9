/*
 * Posted by WallpaperLoadThread to make the saved wallpaper path the preference's default value,
 * on the handler's thread.
 */
package com.zallaren.surelockwear.menu;

class WallpaperDefaultRunnable implements Runnable
{
final WallpaperLoadThread task;
final String text;

    WallpaperDefaultRunnable(WallpaperLoadThread wallpaperLoadThread, final String string)
    {
        this.task = wallpaperLoadThread;
        this.text = string;
    }

    @Override
    public void run()
    {
        task.settings.wallpaperIconPref.setDefaultValue(text);
    }
}
