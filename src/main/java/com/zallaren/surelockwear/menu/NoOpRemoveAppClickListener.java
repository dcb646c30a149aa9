/*
 * Dialog button handler with an empty onClick. Pressing it changes nothing and does not finish the
 * remove-app activity.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpRemoveAppClickListener implements DialogInterface.OnClickListener {
    final ApplicationSettingsRemoveApp activity;

    NoOpRemoveAppClickListener(ApplicationSettingsRemoveApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
