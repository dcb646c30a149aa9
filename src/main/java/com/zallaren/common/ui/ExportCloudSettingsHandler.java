/*
 * Handles UI messages for ExportCloudSettings. What 1 stores the export title and message text in
 * its static fields and shows dialog 788; what 2 dismisses the progress dialog given at
 * construction when there is one. Errors are logged, and other codes do nothing.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.FileLogger;

class ExportCloudSettingsHandler extends Handler {

    final ExportCloudSettings settings;
    final Dialog dialog;

    ExportCloudSettingsHandler(ExportCloudSettings exportCloudSettings, Dialog dialog) {
        settings = exportCloudSettings;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    ExportCloudSettings.cloudTitle = settings.getResources().getString(StringResourceIds.exportSettingsCloudLabel);
                    ExportCloudSettings.cloudMessage = (String) msg.obj;
                    // Only showDialog is called here, so the Activity builds dialog 788 once and
                    // reuses that instance on later calls.
                    settings.showDialog(788);

                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
                break;
            case 2:
                try {
                    if (this.dialog != null)
                        this.dialog.dismiss();
                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
                break;
        }
    }
}
