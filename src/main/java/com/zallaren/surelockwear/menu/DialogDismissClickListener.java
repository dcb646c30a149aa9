/*
 * Handles a view click by dismissing the dialog passed at construction; nothing else on the folder
 * settings screen changes.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final EditFolderSettings settings;
    final Dialog dialog;

    DialogDismissClickListener(EditFolderSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
