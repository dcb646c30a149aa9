/*
 * When the dialog appears, this shrinks both button labels to size 12 and sets the title and
 * message from NewCloudImport's static dialogTitle and dialogMessage. The text is read at every
 * show, not only when the dialog is built.
 */
package com.zallaren.surelockwear;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CloudImportDialogShowListener implements DialogInterface.OnShowListener {
    final NewCloudImport activity;

    CloudImportDialogShowListener(NewCloudImport activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    final AlertDialog dialog;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons are sized here because AlertDialog.getButton returns them only once the
        // dialog has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(12);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(12);
        ((AlertDialog) dialogInterface).setTitle(NewCloudImport.dialogTitle);
        ((AlertDialog) dialogInterface).setMessage(NewCloudImport.dialogMessage);

    }
}
