/*
 * Click handler that dismisses the SingleAppMode screen's export dialog; when that dialog is null
 * the click does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class ClosePendingDialogListener implements View.OnClickListener {
    final SingleAppMode mode;

    ClosePendingDialogListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public void onClick(View view) {
        if (this.mode.exportDialog != null) {
            this.mode.exportDialog.dismiss();
        }

    }
}
