/*
 * When a power key event reaches the dialog and power-key lock is on, closes system dialogs
 * through the helper. Returning false leaves the event unconsumed for normal handling.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zallaren.surelockwear.common.SureLockHelper;

class PowerKeyListener implements DialogInterface.OnKeyListener {
    final HomeScreen homeScreen;

    PowerKeyListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_POWER == keyCode && SureLockSettings.isPowerKeyLockEnabled()) {
            SureLockHelper.closeSystemDialogs(homeScreen);
        }
        return false;
    }

}
