/*
 * When the auto-import source dialog appears, fills it from the settings provider. It checks the
 * file or cloud radio button according to the stored source, enables the matching text field and
 * file browse button, and loads the stored file path and cloud ID into the two fields.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zallaren.common.ViewIds;

class ImportDialogShowListener implements DialogInterface.OnShowListener {

    private final ImportExportSettings settings;

    ImportDialogShowListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        RadioButton fileRadio = (RadioButton) ((Dialog) dialog).findViewById(ViewIds.radio_file);
        RadioButton cloudRadio = (RadioButton) ((Dialog) dialog).findViewById(ViewIds.radio_cloud);
        EditText fileTxt = (EditText) ((Dialog) dialog).findViewById(ViewIds.radio_file_text);
        EditText cloudTxt = (EditText) ((Dialog) dialog).findViewById(ViewIds.radio_cloud_text);
        ImageView fileBrowse = (ImageView) ((Dialog) dialog).findViewById(ViewIds.filebrowse);

        // Source 0 is file and 1 is cloud, the values SaveSettingsClickListener stores; any other
        // value checks no radio button and leaves the enabled states as they are.
        switch (ImportExportSettings.settingsProvider.getAutoImportSource()) {
            case 0:
                fileRadio.setChecked(true);
                fileTxt.setEnabled(true);
                cloudTxt.setEnabled(false);
                fileBrowse.setEnabled(true);
                break;
            case 1:
                cloudRadio.setChecked(true);
                fileTxt.setEnabled(false);
                cloudTxt.setEnabled(true);
                fileBrowse.setEnabled(false);
                break;
        }
        fileTxt.setText(ImportExportSettings.settingsProvider.getAutoImportFilePath(ImportExportSettings.defaultFileName));
        cloudTxt.setText(ImportExportSettings.settingsProvider.getAutoImportCloudId());

    }
}
