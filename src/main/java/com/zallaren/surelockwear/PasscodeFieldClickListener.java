/*
 * On API levels up to M, a tap on the passcode field opens the in-app keyboard for it, first
 * dismissing any keyboard dialog already held in the static field; on newer levels the tap does
 * nothing here.
 */
package com.zallaren.surelockwear;

import android.os.Build;
import android.view.View;

class PasscodeFieldClickListener implements View.OnClickListener {
    final PasscodeDialogShowListener owner;

    PasscodeFieldClickListener(PasscodeDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (HomeScreen.keyboardDialog == null) {
                HomeScreen.showKeyboard(owner.homeScreen, owner.passcodeField, "Enter Passcode");
            } else {
                HomeScreen.keyboardDialog.dismiss();
                HomeScreen.showKeyboard(owner.homeScreen, owner.passcodeField, "Enter Passcode");
            }
        }

    }

}
