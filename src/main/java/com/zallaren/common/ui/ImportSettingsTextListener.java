package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.common.tool.CommonUtils;

class ImportSettingsTextListener implements DialogInterface.OnClickListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Constructor with parent instance.
    ImportSettingsTextListener(final ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized void onClick(DialogInterface dialog, int which) {
        // Reads the field with id android.R.id.edit; blank input leaves the auto-import file
        // unchanged.
        String importUrl = ((EditText) ((Dialog) dialog).findViewById(android.R.id.edit)).getText()
                .toString();

        // If the user entered a non-blank file name to import.
        if (!CommonUtils.isBlank(importUrl)) {

            // Update the auto import URL
            ImportExportSettings.settingsProvider.setAutoImportFile(importUrl);
        }
    }
}
