/*
 * Touch handler that opens the file browser activity for the shortcut screen when a touch on the
 * view is released. Before starting the browser, it sets static fields on the browser class: the
 * shortcut screen becomes the callback target, and the select and multi-select modes are copied
 * from the current settings instance. Any exception is logged rather than thrown, and returning
 * false lets the view still handle the touch normally.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.surelockwear.SureLockSettings;

class FileBrowserTouchListener2 implements View.OnTouchListener {
    final CreateShortcut shortcut;

    FileBrowserTouchListener2(CreateShortcut shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        try {
            // open the file browser when the touch is released
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AndroidFileBrowser.setCallback(this.shortcut);
                AndroidFileBrowser.selectMode = SureLockSettings.instance.isSelectModeEnabled();
                AndroidFileBrowser.multiSelect = SureLockSettings.instance.isMultiSelectEnabled();
                AndroidFileBrowser.fileBrowserActive = false;
                // keep the browser out of the recents list
                this.shortcut.startActivity(new Intent(this.shortcut, AndroidFileBrowser.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return false;
    }
}
