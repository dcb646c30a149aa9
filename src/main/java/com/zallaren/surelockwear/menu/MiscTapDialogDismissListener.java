/*
 * Closes the tap settings screen's current tap dialog when clicked, and does nothing if no dialog
 * has been created yet.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class MiscTapDialogDismissListener implements View.OnClickListener {
    final MiscTapSettings settings;

    MiscTapDialogDismissListener(MiscTapSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        if (null != settings.tapDialog) {
            settings.tapDialog.dismiss();
        }
    }
}
