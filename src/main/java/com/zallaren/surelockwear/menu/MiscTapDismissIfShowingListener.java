/*
 * Closes the dialog given at construction when its view is clicked; with a null dialog the click
 * does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class MiscTapDismissIfShowingListener implements View.OnClickListener {
    final MiscTapSettings settings;
    final Dialog dialog;

    MiscTapDismissIfShowingListener(MiscTapSettings settings, Dialog dialog) {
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
