/*
 * On-show listener that copies the shared static title and message onto the alert dialog, so a
 * dialog shown again displays the values set just before.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SurePurchaseDialogShowListener implements DialogInterface.OnShowListener {

    final SurePurchase purchase;

    SurePurchaseDialogShowListener(SurePurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).setTitle(SurePurchase.dialogTitle);
        ((AlertDialog) dialog).setMessage(SurePurchase.dialogMessage);
    }
}
