/*
 * Negative-button listener for the multiple-app-mode confirmation; its empty onClick lets the
 * button simply close the dialog without changing anything.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final AppModeDialogFragment owner;

    CancelDialogClickListener(AppModeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
