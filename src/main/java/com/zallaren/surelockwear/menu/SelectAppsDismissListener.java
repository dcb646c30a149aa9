/*
 * Closes the SelectAllowedApps activity whenever the dialog this listener is attached to is
 * dismissed, by any means.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class SelectAppsDismissListener implements DialogInterface.OnDismissListener {
    final SelectAllowedApps activity;

    SelectAppsDismissListener(SelectAllowedApps this$0) {
        super();
        this.activity = this$0;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
