package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ShortcutSettings shortcutSettings;

    NoOpDialogListener(ShortcutSettings shortcutSettings1) {
        this.shortcutSettings = shortcutSettings1;
    }

    /**
     * Empty on purpose: the button only needs to close the dialog, and AlertDialog does that
     * itself.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
