/*
 * Works like FileBrowserLauncher, but answers through SimpleFileBrowserCallback, which rejects
 * hidden-file selections. It leaves fileBrowserActive at whatever value it last had, and starts
 * the browser from the activity rather than the application context.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class FileBrowserLauncherPlain implements View.OnClickListener {

    private final ImportExportSettings settings;
    final EditText pathField;

    FileBrowserLauncherPlain(ImportExportSettings settings, EditText pathField) {
        this.settings = settings;
        this.pathField = pathField;
    }

    @Override
    public void onClick(View v) {
        AndroidFileBrowser.setCallback(new SimpleFileBrowserCallback(this));
        AndroidFileBrowser.selectMode = ImportExportSettings.settingsProvider.isKioskModeEnabled();
        AndroidFileBrowser.multiSelect = ImportExportSettings.settingsProvider.isLoginRequired();
        settings.startActivity(new Intent(settings,
                AndroidFileBrowser.class));
    }
}
