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
            // 1 is MotionEvent.ACTION_UP, so the browser opens once per tap and not on down or
            // move events.
            if (motionEvent.getAction() == 1) {
                AndroidFileBrowser.setCallback(this.shortcutSettings);
                AndroidFileBrowser.selectMode = SureLockSettings.isSelectModeEnabled();
                AndroidFileBrowser.multiSelect = SureLockSettings.isMultiSelectEnabled();
                // Always false on this path. FileBrowserClickListener passes its folderOnly value
                // here instead.
                AndroidFileBrowser.fileBrowserActive = false;
                this.shortcutSettings.startActivity(new Intent(this.shortcutSettings, AndroidFileBrowser.class).addFlags(8388608));
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
