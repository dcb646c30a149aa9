/*
 * Click handler that dismisses the dialog passed to its constructor when it is non-null; with a
 * null dialog the click has no effect.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissIfNotNullListener implements View.OnClickListener {
    private final SingleAppMode mode;
    private final Dialog dialog;

    DismissIfNotNullListener(SingleAppMode singleAppMode, Dialog dialog1) {
        this.mode = singleAppMode;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
