/*
 * On a click, if the reset-accept dialog exists, stores the reset flag as false through the
 * settings provider and dismisses that dialog; otherwise nothing happens.
 */
package com.zallaren.common.ui;

import android.view.View;

class DisableSettingsClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;

    DisableSettingsClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings.resetAcceptDialog != null) {
            ImportExportSettings.settingsProvider.setNixReset(false);
            settings.resetAcceptDialog.dismiss();
        }
    }
}
