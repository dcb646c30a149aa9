/*
 * Click listener for the trial-limit dialog's single button; it closes the dialog it was given and
 * does nothing when that dialog is null.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AppModeDialogFragment owner;
    final Dialog dialog;

    DialogDismissListener(AppModeDialogFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
