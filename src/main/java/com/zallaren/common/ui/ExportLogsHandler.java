package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

// Handler for message sent by upload logs thread.
class ExportLogsHandler extends Handler {
    // Captured parent instance.
    final ExportLogs logs;

    // Progress dialog to dismiss after receiving the callback.
    final Dialog dialog;

    // Constructor with parent instance and progress dialog.
    ExportLogsHandler(final ExportLogs logs, final Dialog dialog) {
        this.logs = logs;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 2 and 3 come from ExportLogsCallback; any other code is ignored.
        switch (msg.what) {
            // Upload logs completed.
            case 2:
                try {
                    logs.showLastLog();
                    // Remove the progress dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Show the status dialog with cloud ID.
                    logs.showDialog(4);
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            // Upload logs failure.
            case 3:
                // Remove the progress dialog.
                if (dialog != null) {
                    // Dismissed before the toast so the failure text isn't covered by the progress
                    // dialog.
                    dialog.dismiss();
                }
                // Show toast message.
                Toast.makeText(logs, "Unable to Export Logs to Cloud", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
