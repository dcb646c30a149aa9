/*
 * On confirm, reads the wallpaper path typed into the dialog, saves it for the current user, marks
 * the home screen for refresh and starts the activity's background task.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;

class FileNameConfirmListener implements DialogInterface.OnClickListener{
final SurelockSettings settings;
    
    FileNameConfirmListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which){
        
        // The DialogInterface must be a Dialog holding a view with id android.R.id.edit; otherwise
        // the cast or the text read throws.
        final Dialog mdialog = (Dialog) dialog;
        final EditText text  = (EditText) mdialog.findViewById(android.R.id.edit);

        final StringBuilder fileName = new StringBuilder();
        fileName.append(text.getText().toString());
        FileLogger.logMessage("FILE::" + fileName);
        HomeScreen.needsRefresh = true;
        // Blank input, such as only spaces, is stored as the empty string, which
        // WallpaperLoadThread reports as the default wallpaper.
        if (CommonUtils.isBlank(fileName.toString()))
            DeviceSettings.setWallpaperPath(settings, settings.userName, "");
        else
            DeviceSettings.setWallpaperPath(settings, settings.userName, fileName.toString());
        settings.startBackgroundTask();
    }
}
