/*
 * View click handler that closes the dialog passed at construction. Its onClick is synchronized on
 * the handler, so clicks on one instance run one at a time.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissDialogClick implements android.view.View.OnClickListener {
    private final SurelockSettings settings;
    private final Dialog dialog;

    DismissDialogClick(SurelockSettings surelockSettings, Dialog dialog){
        this.settings = surelockSettings;
        this.dialog = dialog;
    }

    @Override
    public final synchronized void onClick(View arg0) {
        dialog.dismiss();
    }
}
