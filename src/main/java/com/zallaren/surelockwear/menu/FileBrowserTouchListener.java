/*
 * Opens the shared file browser activity when a touch on the view ends. First it registers the
 * settings screen as the browser's callback, copies the select and multi-select modes from the app
 * configuration into the browser's static fields and clears fileBrowserActive; then it starts the
 * browser, kept out of recents.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.surelockwear.SureLockSettings;

class FileBrowserTouchListener implements View.OnTouchListener
{
    final ApplicationSettings settings;

    FileBrowserTouchListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public synchronized boolean onTouch(View v, MotionEvent event){
        FileLogger.logMessage("onTouch");
        try {
            // Only ACTION_UP launches, so one tap opens one browser rather than one per down or
            // move event; returning false leaves the touch unconsumed.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                com.zallaren.common.ui.AndroidFileBrowser.setCallback(settings);
                AndroidFileBrowser.selectMode = SureLockSettings.appConfig.isSelectModeEnabled();
                AndroidFileBrowser.multiSelect = SureLockSettings.appConfig.isMultiSelectEnabled();
                AndroidFileBrowser.fileBrowserActive = false;
                Intent intent = new Intent(settings.getBaseContext(), com.zallaren.common.ui.AndroidFileBrowser.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                settings.startActivity(intent);
            }
        }catch (Exception e) {
            // A failure during setup or launch is logged and the touch still returns false.
            FileLogger.logException(e);
        }
        return false;
    }
};
