/*
 * Watches hideIconBox on ShortcutSettings. While single-app mode is on for the user, each change
 * opens a non-cancelable dialog whose OK turns single-app mode off and whose Cancel sets the box
 * back. When single-app mode is off, the change goes through with no dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class ShortcutCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShortcutSettings shortcutSettings;
    /**
     * ShortcutCancelListener sets this before it resets the box; it is cleared here by the one
     * change it skips.
     */
    boolean ignoreNextCheck;

    ShortcutCheckedListener(ShortcutSettings shortcutSettings1) {
        this.shortcutSettings = shortcutSettings1;
        this.ignoreNextCheck = false;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (DeviceSettings.isSingleAppMode(this.shortcutSettings, this.shortcutSettings.userName)) {
            if (!this.ignoreNextCheck) {
                new AlertDialog.Builder(this.shortcutSettings).setTitle(R.string.enableSPMLabel).setMessage(z ? R.string.sam_disabled : R.string.sam_disabled2).setCancelable(false).setPositiveButton(R.string.ok, new ShortcutConfirmListener(this)).setNegativeButton(R.string.cancel, new ShortcutCancelListener(this, z)).create().show();
            } else {
                this.ignoreNextCheck = false;
            }
        }
    }
}
