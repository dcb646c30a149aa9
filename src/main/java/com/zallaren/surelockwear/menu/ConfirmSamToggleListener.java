/*
 * Positive-button handler for the single app mode warning. It turns single app mode off and resets
 * the run-once setting to 0 for the shortcut screen's user, leaving the checkbox change in place.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ConfirmSamToggleListener implements DialogInterface.OnClickListener {
    final SamToggleListener parent;

    ConfirmSamToggleListener(SamToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceSettings.setSingleAppMode(this.parent.shortcut, this.parent.shortcut.userName, false);
        DeviceSettings.setRunOnce(this.parent.shortcut, this.parent.shortcut.userName, 0);
    }
}
