/*
 * Cancel handler for the mode confirmation dialog. It does nothing itself, so pressing Cancel only
 * closes the dialog and leaves the selection unchanged.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment dialogFragment;

    ConfirmCancelListener(AlertDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
