package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class FileBrowserClickListener implements View.OnClickListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Hold the instance of EditText which contains location of Settings.xml
    // file.
    final EditText text;

    // Value passed on to the file browser's fileBrowserActive flag.
    final Boolean checked;

    FileBrowserClickListener(final ImportExportSettings settings, final EditText text,
            final Boolean checked) {
        this.settings = settings;
        this.text = text;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        // The browser's statics are set before the activity starts so it picks up this callback,
        // the modes and the checked flag.
        AndroidFileBrowser.setCallback(new FileChooserCallback(this));
        AndroidFileBrowser.selectMode = ImportExportSettings.settingsProvider.isKioskModeEnabled();
        AndroidFileBrowser.multiSelect = ImportExportSettings.settingsProvider.isLoginRequired();
        AndroidFileBrowser.fileBrowserActive = checked;
        settings.startActivity(new Intent(settings.getApplicationContext(),AndroidFileBrowser.class));
    }
}
