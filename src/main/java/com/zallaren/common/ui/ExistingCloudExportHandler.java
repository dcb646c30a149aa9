/*
 * Runs UI work for the existing-cloud export flow on the handler's looper. What 1 shows the result
 * text in dialog 788 under the export title, what 2 dismisses the progress dialog given at
 * construction, and what 3 reloads the history and redraws the first page. Each branch catches its
 * own exceptions, so a failing step is logged rather than thrown, and other codes are ignored.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class ExistingCloudExportHandler extends Handler {

    final ExistingCloudImportExport importExport;
    final Dialog dialog;

    ExistingCloudExportHandler(ExistingCloudImportExport existingCloudImportExport, Dialog dialog) {
        importExport = existingCloudImportExport;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    ExistingCloudImportExport.cloudDialogTitle = this.importExport.getResources().getString(
                            StringResourceIds.exportSettingsCloudLabel);
                    ExistingCloudImportExport.cloudDialogMessage = (String) msg.obj;
                    // removeDialog discards the Activity's cached instance, so showDialog builds a
                    // fresh one after the new title and message are set.
                    this.importExport.removeDialog(788);
                    this.importExport.showDialog(788);

                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
                break;
            case 2:
                try {
                    // The dialog may be null when none was passed in; dismissal is skipped then.
                    if (this.dialog != null)
                        this.dialog.dismiss();
                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
                break;
            case 3:
                try {
                    this.importExport.history = CommonUtils.loadLogEntries();
                    this.importExport.showPage(0);
                    this.importExport.updatePageButtons();
                } catch (Exception ex) {
                    FileLogger.logException(ex);
                }
                break;
        }
    }
}
