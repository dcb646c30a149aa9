/*
 * Saves the auto-import dialog. It stores source 0 for file or 1 for cloud from the file radio
 * button, then stores both typed values. It closes the dialog only when the field for the chosen
 * source is non-blank; otherwise it shows a long toast and keeps the dialog open.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class SaveSettingsClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;
    private final RadioButton fileRadio;
    private final EditText fileTxt;
    private final EditText cloudTxt;

    SaveSettingsClickListener(ImportExportSettings settings, RadioButton fileRadio, EditText fileTxt, EditText cloudTxt) {
        this.settings = settings;
        this.fileRadio = fileRadio;
        this.fileTxt = fileTxt;
        this.cloudTxt = cloudTxt;
    }

    @Override
    public void onClick(View v) {
        if (fileRadio.isChecked()) {
            ImportExportSettings.settingsProvider.setAutoImportSource(0);
        } else {
            ImportExportSettings.settingsProvider.setAutoImportSource(1);
        }
        // Both fields are saved before validation, so a blank value is stored even when the dialog
        // stays open.
        ImportExportSettings.settingsProvider.setAutoImportFile(fileTxt.getText().toString());
        ImportExportSettings.settingsProvider.setAutoImportCloudId(cloudTxt.getText().toString());
        // The source is read back from the provider to decide which field must be non-blank.
        if (ImportExportSettings.settingsProvider.getAutoImportSource() == 1) {
            if (!CommonUtils.isBlank(cloudTxt.getText().toString())) {
                settings.importSourceChoiceDialog.dismiss();
            } else
                Toast.makeText(settings, "Cloud ID cannot be empty!", Toast.LENGTH_LONG).show();
        } else {
            if (!CommonUtils.isBlank(fileTxt.getText().toString())) {
                settings.importSourceChoiceDialog.dismiss();
            } else
                Toast.makeText(settings, "File path cannot be empty!", Toast.LENGTH_LONG).show();
        }
    }
}
