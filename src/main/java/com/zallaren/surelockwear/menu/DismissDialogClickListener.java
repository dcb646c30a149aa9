/*
 * View click handler that dismisses its dialog. Because onClick is synchronized on the listener,
 * clicks through one instance run one at a time.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ApplicationSettings settings;
    final Dialog dialog;

    DismissDialogClickListener(ApplicationSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final synchronized void onClick(View view) {
        this.dialog.dismiss();
    }
}
