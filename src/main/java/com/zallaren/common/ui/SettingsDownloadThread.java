package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;

class SettingsDownloadThread extends Thread {
    // Captured parent instance.
    final ImportExportSettings settings;

    // The handler to which the result messages are sent.
    final Handler handler;

    // Constructor with parent instance and handler.
    SettingsDownloadThread(final ImportExportSettings settings, final Handler handler) {
        this.settings = settings;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Exceptions thrown while starting the import reach the same handler as errors reported
        // through the callback.
        try {
            // Reads the static pendingPath, so that must be set before the thread starts.
            CloudSettings.importSettingsAsync(ImportExportSettings.pendingPath, settings,
                    ImportExportSettings.settingsProvider, new SettingsDownloadCallback(this), false);
        } catch (Exception e) {
        	settings.sendCloudExportError(handler, e);
        }
    }
}
