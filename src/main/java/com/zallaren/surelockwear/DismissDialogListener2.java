/*
 * Button handler that dismisses the AlertDialog passed at construction, which need not be the
 * dialog whose button was clicked.
 */
package com.zallaren.surelockwear;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    
	
    final NewCloudImport activity;
    final AlertDialog dialog;

	
    DismissDialogListener2(NewCloudImport activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        dialog.dismiss();
    }
}
