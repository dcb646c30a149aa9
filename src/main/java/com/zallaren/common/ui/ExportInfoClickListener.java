/*
 * Counterpart of ExportConfirmClickListener that exports nothing: it resets the export preference
 * summary to its info text and dismisses the file-exists dialog if present.
 */
package com.zallaren.common.ui;

import android.view.View;

import com.zallaren.common.StringResourceIds;

class ExportInfoClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;

    ExportInfoClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.exportSettingsPref.setSummary(StringResourceIds.exportSettingsInfo);
        if (settings.fileExistsDialog != null)
            settings.fileExistsDialog.dismiss();
    }
}
