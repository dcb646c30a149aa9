/*
 * Runs on the main thread and turns AppLoaderThread messages into progress-bar updates, then
 * finishes the load once the bar is full.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;

import java.util.Iterator;

class ProgressUpdateHandler extends Handler {
    final ProgressDialog progressDialog;
    final AppDialogFragment fragment;

    ProgressUpdateHandler(AppDialogFragment app, ProgressDialog dialog) {
        fragment = app;
        progressDialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // A what of 1 is a step and any other value is the total. For 3 packages, what 3 sets
            // max 3, then three what-1 messages reach 3; for 0 packages, max and progress are both
            // 0, so loading finishes at once.
            if (msg.what == 1)
                progressDialog.incrementProgressBy(1);
            else {

                progressDialog.setMax(msg.what);
                progressDialog.setProgress(0);
            }
            // When full, clears the pending flag on every loaded entry, closes the dialog and
            // opens app selection in the mode given by the parent's singleAppSelected flag.
            if (progressDialog.getProgress() == progressDialog.getMax()) {
                Iterator<LaunchItem> itr = com.zallaren.surelockwear.common.LicenseChecker.pendingEntries.iterator();
                while (itr.hasNext()) {
                    LaunchItem tempItem = itr.next();
                    tempItem.pending = false;
                }

                progressDialog.dismiss();
                if (fragment.parent.singleAppSelected) {
                    fragment.parent.openAppSelection(true);
                } else {
                    fragment.parent.openAppSelection(false);
                }
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
}
