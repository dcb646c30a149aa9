/*
 * Sets the dialog's title and message from the static ImportExportSettings.dialogTitle and
 * dialogMessage each time it is shown, so text stored before showDialog, as ExportCloudHandler
 * does, appears even when the dialog is reused.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogTextShowListener implements DialogInterface.OnShowListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Constructor with parent instance.
    DialogTextShowListener(final ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).setTitle(ImportExportSettings.dialogTitle);
        ((AlertDialog) dialog).setMessage(ImportExportSettings.dialogMessage);
    }
}
