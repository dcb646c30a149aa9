package com.zallaren.common.ui;

import android.os.Handler;

// Thread for uploading logs to the cloud.
class ExportLogsThread extends Thread {
    // Captured parent instance.
    final ExportLogs logs;

    // The handler to which the result messages are sent.
    final Handler handler;

    // Constructor with parent instance and handler.
    ExportLogsThread(final ExportLogs logs, final Handler handler) {
        this.logs = logs;
        this.handler = handler;
    }

    /**
     * Runs the upload off the UI thread; results reach the handler only as messages.
     */
    @Override
    public void run() {
        logs.uploadLogs(new ExportLogsCallback(this));
    }
}
