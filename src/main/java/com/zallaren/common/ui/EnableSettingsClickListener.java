/*
 * On a click, sets the shared exportInProgress flag and shows dialog 1010. Then, if the
 * reset-decline dialog exists, it stores the reset flag as true and dismisses that dialog.
 */
package com.zallaren.common.ui;

import android.view.View;

class EnableSettingsClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;

    EnableSettingsClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        ImportExportSettings.exportInProgress = true;
        settings.showDialog(1010);
        if (settings.resetDeclineDialog != null) {
            ImportExportSettings.settingsProvider.setNixReset(true);
            settings.resetDeclineDialog.dismiss();
        }
    }
}
