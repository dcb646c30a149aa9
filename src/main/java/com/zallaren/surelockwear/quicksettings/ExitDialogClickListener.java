/*
 * Handles the OK button of the single-app-mode warning dialog by telling the Thanks fragment,
 * reached through the owning click listener, to save and exit.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ThanksClickListener owner;

    ExitDialogClickListener(ThanksClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.saveAndExit();
    }
}
