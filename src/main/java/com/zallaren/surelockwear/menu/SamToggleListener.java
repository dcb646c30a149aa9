/*
 * Watches the hide-icon checkbox on the shortcut screen. While single app mode is on for the user,
 * it asks for confirmation with a dialog that cannot be cancelled and whose message depends on the
 * new state. OK is handled by ConfirmSamToggleListener and Cancel by RevertSamToggleListener.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class SamToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set by the revert handler so that the checkbox change it causes is consumed once, without a
     * dialog.
     */
    boolean ignoreChange = false;
    final CreateShortcut shortcut;

    SamToggleListener(CreateShortcut shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (DeviceSettings.isSingleAppMode(this.shortcut, this.shortcut.userName)) {
            if (this.ignoreChange) {
                this.ignoreChange = false;
            } else {
                new AlertDialog.Builder(this.shortcut).setTitle(R.string.enableSPMLabel).setMessage(isChecked ? R.string.sam_disabled : R.string.sam_disabled2).setCancelable(false).setPositiveButton(R.string.ok, new ConfirmSamToggleListener(this)).setNegativeButton(R.string.cancel, new RevertSamToggleListener(this, isChecked)).create().show();
            }
        }
    }
}
