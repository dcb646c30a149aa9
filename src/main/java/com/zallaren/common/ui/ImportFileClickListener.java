/*
 * When the import button is pressed, requests storage write permission, then either stores the
 * typed path in the shared static import path and opens dialog 1006, or sets the import preference
 * summary to the cannot-read text when the field is blank. In both cases the import file dialog is
 * then dismissed if it exists.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.EditText;

import com.zallaren.common.CustomPreferences;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

class ImportFileClickListener implements View.OnClickListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Holds the instance of EditText which contains location of Settings.xml
    // file
    final EditText text;

    ImportFileClickListener(final ImportExportSettings settings, final EditText text) {
        this.settings = settings;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        CustomPreferences.PermissionHelper.requestWriteStoragePermission(settings, true);
        if (!CommonUtils.isBlank(text.getText().toString())) {
            // importPath is static so the file import thread, which reads and clears it, can reach
            // the path.
            ImportExportSettings.importPath = text.getText().toString();
            // Moves the cursor to the end of the path text.
            text.setSelection(text.getText().length());
            settings.showDialog(1006);
        } else {
            ImportExportSettings.importSettingsPref.setSummary(StringResourceIds.cannot_read_settings);
        }

        if (settings.importFileDialog != null) {
            settings.importFileDialog.dismiss();
        }
    }
}
