/*
 * Dialog button handler that first turns single app mode off for the shortcut screen's user and
 * then calls the screen's deleteShortcut.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class SaveShortcutClickListener implements DialogInterface.OnClickListener {
    final CreateShortcut shortcut;

    SaveShortcutClickListener(CreateShortcut shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceSettings.setSingleAppMode(this.shortcut, this.shortcut.userName, false);
        this.shortcut.deleteShortcut();
    }
}
