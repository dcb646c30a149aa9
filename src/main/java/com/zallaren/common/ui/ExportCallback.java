package com.zallaren.common.ui;

import java.util.Dictionary;
import java.util.List;

// Callback notified of the result of uploading logs to the cloud.
public interface ExportCallback {
    // Called when upload logs to cloud fails.
    void onFailure();

    // Called when upload logs to cloud succeeds.
    void onSuccess(Dictionary<String, List<String>> response);
}
