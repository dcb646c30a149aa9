/*
 * Dialog button that stores single-app mode as off for the ShortcutSettings user and then has
 * ShortcutSettings remove the shortcut; because of this order, the mode is already off when
 * removeShortcut runs.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ShortcutSaveListener implements DialogInterface.OnClickListener {
    final ShortcutSettings shortcutSettings;

    ShortcutSaveListener(ShortcutSettings shortcutSettings1) {
        this.shortcutSettings = shortcutSettings1;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        DeviceSettings.setSingleAppMode(this.shortcutSettings, this.shortcutSettings.userName, false);
        this.shortcutSettings.removeShortcut();
    }
}
