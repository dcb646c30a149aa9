/*
 * Click handler that closes the dialog it was built with, reading it at click time; a null dialog
 * is allowed and the click then does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener4 implements View.OnClickListener {
    private final SingleAppMode mode;
    private final Dialog dialog;

    DismissDialogClickListener4(SingleAppMode singleAppMode, Dialog dialog1) {
        this.mode = singleAppMode;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
