/*
 * Dialog button handler whose onClick body is empty, so pressing the button has no effect of its
 * own.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class CancelShortcutClickListener implements DialogInterface.OnClickListener {
    final CreateShortcut shortcut;

    CancelShortcutClickListener(CreateShortcut shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
