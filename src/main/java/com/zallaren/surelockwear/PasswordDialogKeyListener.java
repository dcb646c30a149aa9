/*
 * Closes system dialogs through SureLockService.instance when the power key reaches a password
 * dialog and the screen-off-key setting is on.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

final class PasswordDialogKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_POWER == keyCode) {

            if (SureLockSettings.isScreenOffKeyEnabled()) {
                SureLockHelper.closeSystemDialogs(SureLockService.instance);
            }
        }

        // Returning false leaves the key to the dialog's normal handling.
        return false;
    }
}
