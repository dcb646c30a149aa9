/*
 * Dialog button listener with an empty onClick; an AlertDialog button still closes its dialog
 * after the click.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    NoOpDialogClickListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do Nothing.
    }
}
