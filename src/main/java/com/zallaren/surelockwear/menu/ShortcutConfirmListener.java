/*
 * OK action of the hide-icon warning: it keeps the box as the user set it and stores single-app
 * mode as off for the ShortcutSettings user.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ShortcutConfirmListener implements DialogInterface.OnClickListener {
    private final ShortcutCheckedListener parentListener;

    ShortcutConfirmListener(ShortcutCheckedListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceSettings.setSingleAppMode(this.parentListener.shortcutSettings, this.parentListener.shortcutSettings.userName, false);
    }
}
