/*
 * OK handler for the mode confirmation dialog: it calls the owner's validateSelection only when
 * some row is checked. With no row checked, OK just closes the dialog.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment dialogFragment;

    ConfirmOkListener(AlertDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogFragment.owner.listView.getCheckedItemCount() != 0) {
            dialogFragment.owner.validateSelection();
        }
    }
}
