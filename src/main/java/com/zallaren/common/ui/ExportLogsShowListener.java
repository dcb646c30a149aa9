/*
 * Styles and fills an ExportLogs alert dialog each time it is shown: it shrinks the text on both
 * buttons and sets the title and the current dialogMessage.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

class ExportLogsShowListener implements DialogInterface.OnShowListener {

    final ExportLogs logs;
    final AlertDialog dialog;
    final String title;

    ExportLogsShowListener(ExportLogs exportLogs, AlertDialog builder, String title) {
        logs = exportLogs;
        dialog = builder;
        this.title = title;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void onShow(DialogInterface dialog) {
        // An AlertDialog's buttons exist only once it is shown, which is why this runs in onShow;
        // the size 12 is in scaled pixels.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(12);
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(12);
        ((AlertDialog) dialog).setTitle(title);
        ((AlertDialog) dialog).setMessage(logs.dialogMessage);
    }
}
