/*
 * Restarts the password dialog's 30-second timeout whenever its text changes. Pending message 13
 * on dialogHandler is removed and re-sent delayed, so the dialog closes 30 seconds after the last
 * edit; only onTextChanged acts.
 */
package com.zallaren.surelockwear;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTimeoutWatcher implements TextWatcher {
    final PasswordDialogShowListener owner;

    PasswordTimeoutWatcher(PasswordDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        //Do nothing
    }

    @Override
    public synchronized void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Do nothing
    }

    @Override
    public synchronized void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.homeScreen.dialogHandler.removeMessages(13);
        owner.homeScreen.dialogHandler.sendEmptyMessageDelayed(13, 30000L);
    }
}
