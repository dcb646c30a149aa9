/*
 * Handles UI messages from the import thread and callback. What 1 puts the import title and the
 * message text into the shared dialog fields and rebuilds dialog 788; what 2 dismisses the
 * progress dialog passed at construction. Errors in either branch are logged, and other codes are
 * ignored.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class ExistingCloudImportDialogHandler extends Handler {

    final ExistingCloudImportExport importExport;
    final Dialog dialog;

    ExistingCloudImportDialogHandler(ExistingCloudImportExport existingCloudImportExport, Dialog dialog) {
        importExport = existingCloudImportExport;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    ExistingCloudImportExport.cloudDialogTitle = importExport.getResources().getString(StringResourceIds.importSettingsCloudLabel);
                    ExistingCloudImportExport.cloudDialogMessage = (String) msg.obj;
                    // Removing the dialog first makes showDialog create a new instance instead of
                    // reusing the one built earlier.
                    importExport.removeDialog(788);
                    importExport.showDialog(788);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            case 2:
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
        }
    }
}
