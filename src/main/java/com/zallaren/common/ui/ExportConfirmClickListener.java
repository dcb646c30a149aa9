/*
 * Confirms an export onto pendingFile. It calls exportSettingsFile with true as the second
 * argument, where ExportClickListener passes false, sets the success or error summary, and
 * dismisses the file-exists dialog if present.
 */
package com.zallaren.common.ui;

import android.view.View;

import com.zallaren.common.StringResourceIds;

class ExportConfirmClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;

    ExportConfirmClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings.exportSettingsFile(settings.pendingFile.getAbsolutePath(), true, null)) {
            settings.exportSettingsPref.setSummary(StringResourceIds.export_success);
        } else {
            settings.exportSettingsPref.setSummary(StringResourceIds.export_error);
        }
        if (settings.fileExistsDialog != null)
            settings.fileExistsDialog.dismiss();
    }
}
