/*
 * Cancel action of the single-app-mode warning. It sets ignoreNextCheck and then sets hideIconBox
 * back to its state before the change; the flag makes ShortcutCheckedListener skip the change
 * event that this reset fires.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class ShortcutCancelListener implements DialogInterface.OnClickListener {
    private final ShortcutCheckedListener parentListener;
    private final boolean checked;

    ShortcutCancelListener(ShortcutCheckedListener shortcutCheckedListener, boolean z) {
        this.parentListener = shortcutCheckedListener;
        this.checked = z;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.parentListener.ignoreNextCheck = true;
        this.parentListener.shortcutSettings.hideIconBox.setChecked(!this.checked);
    }
}
