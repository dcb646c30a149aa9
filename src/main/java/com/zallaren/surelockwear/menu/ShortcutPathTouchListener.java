/*
 * Opens AndroidFileBrowser when the shortcut path field is touched, with ShortcutSettings itself
 * registered as the callback for the chosen file. The browser's shared static select options come
 * from SureLockSettings, fileBrowserActive is set to false, and the activity is kept out of
 * recents. Any exception is logged instead of thrown.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.surelockwear.SureLockSettings;

class ShortcutPathTouchListener implements View.OnTouchListener {
    private final ShortcutSettings shortcutSettings;

    ShortcutPathTouchListener(ShortcutSettings shortcutSettings1) {
        this.shortcutSettings = shortcutSettings1;
    }

    @Override
    public synchronized boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            // The browser opens once per tap, on ACTION_UP, and not on down or move events.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                AndroidFileBrowser.setCallback(this.shortcutSettings);
                AndroidFileBrowser.selectMode = SureLockSettings.isSelectModeEnabled();
                AndroidFileBrowser.multiSelect = SureLockSettings.isMultiSelectEnabled();
                AndroidFileBrowser.fileBrowserActive = false;
                this.shortcutSettings.startActivity(new Intent(this.shortcutSettings, AndroidFileBrowser.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        // Returning false leaves the touch event unconsumed, so the view still handles the touch
        // itself.
        return false;
    }
}
