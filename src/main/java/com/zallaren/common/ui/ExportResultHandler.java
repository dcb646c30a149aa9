package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

class ExportResultHandler extends Handler {
    // Captured parent instance.
    final ImportExportSettings settings;
    // Progress dialog to dismiss after receiving the callback.
    final Dialog dialog;

    // Constructor with parent instance and progress dialog.
    ExportResultHandler(final ImportExportSettings settings, final Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only code 2 is handled; SettingsApplyRunnable sends it with obj null on success or 1011
        // on failure.
        switch (msg.what) {
            // Operation has finished.
            case 2:
                Integer returnValue = null;
                try {
                    // Remove the progress dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    
                    // Show the failure dialog if the operation failed.
                    if(msg.obj != null){
                        // A non-Integer obj throws ClassCastException, which is only logged.
                        returnValue = (Integer)msg.obj;
                    
                        // 1011 shows the failure dialog of the same id; any other value just
                        // closes the progress dialog.
                        if(returnValue == 1011){
                            settings.showDialog(1011); 
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
        }
    }
}
