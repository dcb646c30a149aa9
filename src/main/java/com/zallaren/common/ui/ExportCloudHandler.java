/*
 * Main-thread handler for a cloud settings worker. Message 1 carries text in obj, which is saved
 * into the shared static dialog title and message fields before dialog 788 is shown; message 2
 * closes the progress dialog. Exceptions in either branch are logged and not rethrown, and other
 * message codes are ignored.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class ExportCloudHandler extends Handler {
    // Captured parent instance.
    final ImportExportSettings settings;
    // Progress dialog to dismiss after receiving the callback.
    final Dialog dialog;

    // Constructor with parent instance and progress dialog.
    ExportCloudHandler(final ImportExportSettings settings, final Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    // Both static fields are set before showDialog(788) so the dialog can read
                    // them when it is shown.
                    ImportExportSettings.dialogTitle = settings.getResources().getString(
                    		StringResourceIds.exportSettingsCloudLabel);
                    ImportExportSettings.dialogMessage = (String) msg.obj;
                    settings.showDialog(788);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            case 2:
                // Remove the progress dialog.
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;   
        }
    }
}
