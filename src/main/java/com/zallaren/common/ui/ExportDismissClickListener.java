/*
 * Dismisses the static ExportCloudSettings.cloudDialog when clicked; the stored
 * ExportCloudSettings reference is not used.
 */
package com.zallaren.common.ui;

import android.view.View;

class ExportDismissClickListener implements View.OnClickListener {

    final ExportCloudSettings settings;

    ExportDismissClickListener(ExportCloudSettings exportCloudSettings) {
        settings = exportCloudSettings;
    }

    @Override
    public void onClick(View v) {
        ExportCloudSettings.cloudDialog.dismiss();
    }
}
