/*
 * Runs the cloud export on its own thread by passing the shared cloud ID and settings provider to
 * CloudSettings.exportSettings, with a callback that reports back through the given handler.
 * Exceptions thrown by the call itself go to sendExportError on that same handler.
 */
package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;

class ExistingCloudExportThread extends Thread {

    final ExistingCloudImportExport importExport;
    final Handler handler;

    ExistingCloudExportThread(ExistingCloudImportExport existingCloudImportExport, Handler handler) {
        importExport = existingCloudImportExport;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            CloudSettings.exportSettings(ExistingCloudImportExport.cloudId, this.importExport,
                    ImportExportSettings.settingsProvider, new ExistingCloudExportCallback(this));
        } catch (Exception e) {
            this.importExport.sendExportError(this.handler, e);
        }
    }
}
