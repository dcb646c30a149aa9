/*
 * Handles message 1006, the StatusCode of a cloud settings import. On SUCCESS it saves a
 * CloudAccessDb record for the cloud ID with the current date, shows a success toast and finishes
 * the activity; any other code shows an error toast with its reason. For every 1006 the progress
 * dialog is then dismissed. Other message codes go to the base Handler.
 */
package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.ImportExportSettings;

import java.util.Date;

class CloudImportHandler extends Handler {
    final NewCloudImport activity;

    CloudImportHandler(NewCloudImport activity) {
        super();
        this.activity = activity;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        switch (msg.what) {
        case 1006:
            // message coming from cloudImportThread
            try {
                // A null payload, or one that is not a StatusCode, gets the generic cannot-read
                // toast.
                if (msg.obj == null || !(msg.obj instanceof StatusCode)) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, R.string.cannot_read_settings, 0).show();
                } else {
                    StatusCode code = (StatusCode) msg.obj;
                    switch (code) {
                    case SUCCESS:
                    	// The record is written before finish(), so the import is stored even
                    	// though the activity closes.
                    	CloudAccessDb.saveRecord(ImportExportSettings.settingsDatabase.getWritableDatabase(), NewCloudImport.cloudId, 0, new Date());
                        Toast.makeText(activity, R.string.import_success, 0).show();
                        activity.finish();
                        break;
                    default:
                        // The toast reads as the resource's error word, ": ", then the reason
                        // NewCloudImport gives for this code.
                        Toast.makeText(activity, activity.getResources().getString(R.string.error) + ": "
                                + NewCloudImport.getImportErrorMessage(activity, code), 0).show();
                        break;
                    }
                }
            } catch (Exception ex) {
                FileLogger.logException(ex);
            } finally {
                // The finally block runs after toasts and exceptions alike, so the progress dialog
                // is closed after every 1006; a failure to dismiss is only logged.
                if (activity.progressDialog != null) {
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception ex) {
                        FileLogger.logException(ex);
                    }
                }
            }
            break;
        default:
            super.handleMessage(msg);
            break;

        }
    }
}
