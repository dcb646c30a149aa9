/*
 * Dismisses the dialog it was built with when its view is clicked; the dialog passed in must not
 * be null, because it is dismissed directly.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class MemoryDialogDismissListener implements View.OnClickListener {
    final MemorySettings settings;
    final Dialog dialog;

    MemoryDialogDismissListener(MemorySettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
