/*
 * Cancel handler for the single app mode warning. It sets the parent's ignoreChange flag and flips
 * the hide-icon checkbox back, so the change callback that this causes is skipped instead of
 * showing the warning again.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class RevertSamToggleListener implements DialogInterface.OnClickListener {
    final boolean checked;
    final SamToggleListener parent;

    RevertSamToggleListener(SamToggleListener parent, boolean checked) {
        this.parent = parent;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.ignoreChange = true;
        this.parent.shortcut.hideIconBox.setChecked(!this.checked);
    }
}
