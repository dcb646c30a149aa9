/*
 * Posted when no wallpaper path is saved: the summary shows the default-wallpaper text and the
 * default value becomes the external storage root path.
 */
package com.zallaren.surelockwear.menu;

import android.os.Environment;

import com.zallaren.surelockwear.R;

class WallpaperEmptyRunnable implements Runnable
{
final WallpaperLoadThread task;
    
    WallpaperEmptyRunnable(WallpaperLoadThread wallpaperLoadThread)
    {
        this.task = wallpaperLoadThread;
    }

    @Override
    public void run()
    {
        task.settings.wallpaperIconPref.setSummary(R.string.default_wallpaper);
        task.settings.wallpaperIconPref.setDefaultValue(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
