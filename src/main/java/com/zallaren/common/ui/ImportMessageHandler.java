/*
 * Handles messages such as those posted by CloudExportResponseListener. what=1 stores the cloud
 * export label as the dialog title and the message text in static fields, then shows dialog 788.
 * what=2 dismisses the dialog given at construction; other codes are ignored.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class ImportMessageHandler extends Handler {

    private final ImportExportSettings settings;
    private final Dialog dialog;

    ImportMessageHandler(ImportExportSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                try {
                    ImportExportSettings.dialogTitle = settings.getResources().getString(StringResourceIds.exportSettingsCloudLabel);
                    // message.obj must be a String because it is cast; any failure here is logged,
                    // not thrown.
                    ImportExportSettings.dialogMessage = (String) message.obj;
                    settings.showDialog(788);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            case 2:
                try {
                    // A null dialog makes what=2 a no-op.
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
