/*
 * Opens AndroidFileBrowser from the SingleAppMode screen so the user can pick a path for
 * pathField. Before the activity starts, onClick sets the browser's static options and installs a
 * FileBrowserCallback that writes the selection back into pathField. These statics are shared, so
 * the last listener to run decides how the browser behaves.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallaren.common.ui.AndroidFileBrowser;
import com.zallaren.surelockwear.SureLockSettings;

class FileBrowserClickListener implements View.OnClickListener {
    private final SingleAppMode mode;
    final EditText pathField;
    final Boolean folderOnly;

    FileBrowserClickListener(SingleAppMode mode1, EditText pathField1, Boolean folderOnly1) {
        this.mode = mode1;
        this.pathField = pathField1;
        this.folderOnly = folderOnly1;
    }

    public void onClick(View view) {
        AndroidFileBrowser.setCallback(new FileBrowserCallback(this));
        AndroidFileBrowser.selectMode = SureLockSettings.isSelectModeEnabled();
        AndroidFileBrowser.multiSelect = SureLockSettings.isMultiSelectEnabled();
        // folderOnly also becomes the browser's fileBrowserActive flag, and FileBrowserCallback
        // reads the same field when it decides whether to accept a file.
        AndroidFileBrowser.fileBrowserActive = this.folderOnly;
        mode.startActivity(new Intent(this.mode.getApplicationContext(), AndroidFileBrowser.class));
    }
}
