package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

// Click listener that dismisses a dialog shown by ExportLogs.
class DialogDismissListener implements DialogInterface.OnClickListener {
    // Captured parent instance.
    final ExportLogs logs;

    // Captured dialog instance to be dismissed when the button is clicked.
    final AlertDialog dialog;

    // Construct with parent instance and dialog.
    DialogDismissListener(final ExportLogs logs, final AlertDialog dialog) {
        this.logs = logs;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog captured at construction; the dialog argument and button index are
     * ignored.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        dialog.dismiss();
    }
}
