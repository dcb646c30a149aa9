/*
 * Checks the current user's saved wallpaper path off the UI thread and posts runnables to the
 * shared handler, which update the wallpaper preference's summary and default value.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;

class WallpaperLoadThread extends Thread
{
final SurelockSettings settings;
    
    WallpaperLoadThread(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void run()
    {
        // Without the preference there is nothing to update, so no check runs.
        if(settings.wallpaperIconPref!=null){
            final String wallpaparPath = DeviceSettings.getWallpaperPath(settings,settings.userName);
            if (CommonUtils.isBlank(wallpaparPath))
            {
                SurelockSettings.getHandler().post(new WallpaperEmptyRunnable(this));
            }              
            else
            {
                // The first matching test picks the message: a URL or valid image shows the path
                // itself, an existing non-image file gets the not-image text, and anything else
                // gets the not-found text.
                if(CommonUtils.isUrl(wallpaparPath) || CommonUtils.isValidImage(wallpaparPath))
                {
                    SurelockSettings.getHandler().post(new WallpaperSummaryRunnable(this, wallpaparPath));                            
                }                      

                else if (CommonUtils.fileExists(wallpaparPath))
                {
                    SurelockSettings.getHandler().post(new WallpaperNotImageRunnable(this, wallpaparPath)); 

                }

                else
                {
                    SurelockSettings.getHandler().post(new WallpaperNotFoundRunnable(this, wallpaparPath));                     

                }
            
                // Posted after the summary runnable, so the default value follows the summary; a
                // blank path never gets here and keeps the storage-root default.
                SurelockSettings.getHandler().post(new WallpaperDefaultRunnable(this, wallpaparPath));
            }
            
        }
    }
}
