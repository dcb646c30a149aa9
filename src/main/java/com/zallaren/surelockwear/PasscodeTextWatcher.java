/*
 * Restarts the 30-second passcode timeout on every text change. Removing pending message 135
 * before re-sending it means the timeout fires only 30 seconds after the last edit; the before and
 * after callbacks are empty.
 */
package com.zallaren.surelockwear;

import android.text.Editable;
import android.text.TextWatcher;

class PasscodeTextWatcher implements TextWatcher {
    final PasscodeDialogShowListener owner;

    PasscodeTextWatcher(PasscodeDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public synchronized void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public synchronized void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.timeoutHandler.removeMessages(135);
        owner.timeoutHandler.sendEmptyMessageDelayed(135, 30000L);
    }
}
