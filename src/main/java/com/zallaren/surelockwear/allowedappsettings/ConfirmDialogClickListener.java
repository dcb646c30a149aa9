/*
 * Positive-button listener for the multiple-app-mode confirmation; it forwards OK through the
 * dialog fragment to the host tab's confirmMultipleAppMode.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final AppModeDialogFragment owner;

    ConfirmDialogClickListener(AppModeDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.confirmMultipleAppMode();
    }
}
