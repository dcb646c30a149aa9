/*
 * Opens AndroidFileBrowser for picking a file into pathField. Before each start it sets the
 * browser's static fields: a FileBrowserCallback for the result, selectMode from kiosk mode,
 * multiSelect from the login-required setting, and fileBrowserActive from flag.
 * FileBrowserLauncherPlain sets the same statics except fileBrowserActive.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class FileBrowserLauncher implements View.OnClickListener {

    private final ImportExportSettings settings;
    final EditText pathField;
    final Boolean flag;

    FileBrowserLauncher(ImportExportSettings settings, EditText pathField, Boolean flag) {
        this.settings = settings;
        this.pathField = pathField;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        AndroidFileBrowser.setCallback(new FileBrowserCallback(this));
        AndroidFileBrowser.selectMode = ImportExportSettings.settingsProvider.isKioskModeEnabled();
        AndroidFileBrowser.multiSelect = ImportExportSettings.settingsProvider.isLoginRequired();
        AndroidFileBrowser.fileBrowserActive = flag;
        settings.startActivity(new Intent(settings.getApplicationContext(),
                AndroidFileBrowser.class));
    }
}
