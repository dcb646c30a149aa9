/*
 * Runs a cloud export for ExportCloudSettings on its own thread via CloudSettings.exportSettings,
 * using the static cloud ID and a callback that reports through the given handler. Exceptions
 * thrown by the call itself go to reportExportError.
 */
package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;

class ExportCloudSettingsThread extends Thread {

    final ExportCloudSettings settings;
    final Handler handler;

    ExportCloudSettingsThread(ExportCloudSettings exportCloudSettings, Handler handler) {
        settings = exportCloudSettings;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            CloudSettings.exportSettings(ExportCloudSettings.cloudId, settings, ImportExportSettings.settingsProvider, new ExportCloudSettingsCallback(this));
        } catch (Exception e) {
            settings.reportExportError(this.handler, e);
        }
    }
}
