/*
 * Closes the given dialog when a view is clicked; if the dialog is null, the click does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class DismissIfShowingListener implements View.OnClickListener {
    final MiscSettings settings;
    final Dialog dialog;

    DismissIfShowingListener(MiscSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(null != dialog) {
            dialog.dismiss();
        }
    }
}
