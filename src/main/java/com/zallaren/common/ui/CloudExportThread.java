/*
 * Holds the text to export, the settings screen and a handler. run() passes them to
 * CloudSettings.exportSettings together with a CloudExportResponseListener, which reads settings
 * and handler back from this thread.
 */
package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;

/**
 * Exports the settings to the cloud off the UI thread.
 */
class CloudExportThread extends Thread {

    final ImportExportSettings settings;
    private final String text;
    final Handler handler;

    CloudExportThread(ImportExportSettings settings, String text, Handler handler) {
        this.settings = settings;
        this.text = text;
        this.handler = handler;
    }

    @Override
    public void run() {
        CloudSettings.exportSettings(text,
                settings, ImportExportSettings.settingsProvider,
                new CloudExportResponseListener(this));
    }
}
