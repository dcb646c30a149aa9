/*
 * View click handler that closes the given dialog; onClick does not use the SamsungSettings
 * reference it keeps.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SamsungSettings settings;
    final Dialog dialog;

    DismissClickListener(SamsungSettings this$0, Dialog paramDialog) {
        super();
        this.settings = this$0;
        this.dialog = paramDialog;
    }

    @Override
    public final synchronized void onClick(View view) {
        this.dialog.dismiss();
    }
}
