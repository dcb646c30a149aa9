package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

import java.util.Dictionary;
import java.util.List;

// Callback for log collector to report back the server status.
class ExportLogsCallback implements ExportCallback {
    // Captured parent instance.
    final ExportLogsThread thread;

    // Constructor with parent instance.
    ExportLogsCallback(final ExportLogsThread thread) {
        this.thread = thread;
    }

    /**
     * Code 3 makes ExportLogsHandler dismiss the progress dialog and toast the failure.
     */
    @Override
    public void onFailure() {
        // Send message to the handler.
        thread.handler.sendMessage(Message.obtain(thread.handler, 3));
    }

    @Override
    public void onSuccess(Dictionary<String, List<String>> response) {
        // Code 2 is sent on success and code 3 when parsing throws, so the handler always runs.
        int code = 2;
        try {
            // Set first so CloudIdCopyListener has the id even if a later step throws.
            thread.logs.exportStatus = CommonUtils.getListItem(response, "ResponseCloudID", 0);
            if (LicenseKeyInfo.licenseSettings != null) {
                LicenseKeyInfo.licenseSettings.setLogsCloudId(thread.logs.exportStatus);
            }
            // Construct the message to be shown in the dialog.
            final String resourceMessage = thread.logs.getResources().getString(
                    StringResourceIds.success_logs_export);
            thread.logs.dialogMessage = resourceMessage + thread.logs.exportStatus;
          
        } catch (Exception e) {
         // If exception occurs, report it as a failure.
            code = 3;
        } finally {
            // Send message to the handler.
            thread.handler.sendMessage(Message.obtain(thread.handler, code));
        }
    }
}
