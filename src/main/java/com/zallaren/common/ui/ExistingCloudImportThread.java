/*
 * Starts the cloud import on its own thread by calling CloudSettings.importSettingsAsync with the
 * shared cloud ID, the settings provider, a callback bound to this thread and false as the last
 * argument. Exceptions thrown by that call are passed to sendImportError with the given handler.
 */
package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;

class ExistingCloudImportThread extends Thread {

    final ExistingCloudImportExport importExport;
    final Handler handler;

    ExistingCloudImportThread(ExistingCloudImportExport existingCloudImportExport, Handler handler) {
        importExport = existingCloudImportExport;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            CloudSettings.importSettingsAsync(ExistingCloudImportExport.cloudId, importExport,
                    ImportExportSettings.settingsProvider, new ExistingCloudImportCallback(this), false);
        } catch (Exception e) {
            importExport.sendImportError(handler, e);
        }
    }
}
