/*
 * Click handler that dismisses the dialog given at construction; the dialog must be non-null,
 * since onClick calls dismiss without a check.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final SingleAppMode mode;
    private final Dialog dialog;

    DismissClickListener2(SingleAppMode singleAppMode, Dialog dialog1) {
        this.mode = singleAppMode;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
