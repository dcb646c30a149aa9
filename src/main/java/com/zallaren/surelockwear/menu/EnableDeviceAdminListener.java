/*
 * Dialog button handler that sets MainMenu.restartAllowed and calls DeviceAdmin.ignoreError on API
 * level 8 and above. It then asks SureLockHelper to suggest a wallpaper size and starts the
 * background task for the menu's own package name.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.Build;

import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.common.SureLockHelper;

class EnableDeviceAdminListener implements DialogInterface.OnClickListener
    {
        final private MainMenu menu;
        
        EnableDeviceAdminListener(MainMenu mainMenu)
        {
            menu = mainMenu;
        }
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // A static flag shared through MainMenu. It is set first, so it is already true while
            // the later calls run.
            MainMenu.restartAllowed = true;
            
            // Device admin APIs need API level 8 or higher
            if (Build.VERSION.SDK_INT > 7)
            {
                DeviceAdmin.ignoreError();
            }
            SureLockHelper.suggestWallpaperSize();
            
            SureLockHelper.startBackgroundTask(menu, menu.getPackageName());
        }
    }
