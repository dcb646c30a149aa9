/*
 * Finishes the trial message activity when any message arrives, unless its alert dialog exists and
 * is still showing; the message content is ignored and exceptions are logged.
 */
package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

class TrialDialogHandler extends Handler {
    final TrialMessageNew activity;

    TrialDialogHandler(final TrialMessageNew trialMessageNew) {
        activity = trialMessageNew;
    }

    public void handleMessage(final Message msg) {
        try {
            if (activity.alertDialog == null) {
                activity.finish();
            } else if (!activity.alertDialog.isShowing()) {
                activity.finish();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
