/*
 * Removes the app entry from the user's saved items when confirmed. It resets the entry's index to
 * parentId, removes it, and raises refresh flags for the allowed list and the home screen. Then it
 * deletes every widget whose package and class match the entry's package and activity, and
 * finishes the screen.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.List;

class SaveSettingsClickListener implements DialogInterface.OnClickListener
{
    final ApplicationSettings settings;

    SaveSettingsClickListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The index is restored to parentId before the entry is passed to removeItemFromPrefs.
        settings.appEntry.index = settings.parentId;
        SureLockHelper.removeItemFromPrefs(settings.appEntry, settings.userName);
        AllowedAppList.appsChanged = true;
        HomeScreen.needsRefresh = true;
        
        java.util.Collection<WidgetInfo> widgets = WidgetInfo.getAllWidgets();
        for(WidgetInfo widget : widgets) {
            if(widget.packageName.equals(settings.appEntry.packageName) && 
               widget.className.equals(settings.appEntry.activityName))
            {
                widget.delete();
            }
        }
        settings.finish();
    }
}
