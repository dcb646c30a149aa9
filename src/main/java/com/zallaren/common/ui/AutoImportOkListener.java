/*
 * Handles the OK button of an auto-import dialog. It reads the path typed into the dialog's
 * android.R.id.edit field and stores it as the auto-import file, or shows a long toast when the
 * path is blank.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class AutoImportOkListener implements DialogInterface.OnClickListener {

    private final ImportExportSettings settings;

    AutoImportOkListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized void onClick(DialogInterface dialog, int which) {
        Dialog importDialog = (Dialog) dialog;
        EditText source = (EditText) importDialog.findViewById(android.R.id.edit);
        String srcPath = source.getText().toString();
        // Blank input leaves the stored auto-import path unchanged.
        if (!CommonUtils.isBlank(srcPath)) {
            ImportExportSettings.settingsProvider.setAutoImportFile(srcPath);
        } else {
            Toast.makeText(settings, "Auto Import File cannot be empty!", Toast.LENGTH_LONG).show();
        }
    }

}
