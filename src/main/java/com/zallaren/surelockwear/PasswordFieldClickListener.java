/*
 * On API levels up to M, a tap on the password field opens the in-app keyboard for it, first
 * dismissing any keyboard dialog already held in the static field; on newer levels the tap is
 * ignored.
 */
package com.zallaren.surelockwear;

import android.os.Build;
import android.view.View;

class PasswordFieldClickListener implements View.OnClickListener {
    final HomeScreen homeScreen;

    PasswordFieldClickListener(HomeScreen owner) {
        this.homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (HomeScreen.keyboardDialog == null) {
                HomeScreen.showKeyboard(homeScreen, homeScreen.passwordEdit, "Enter Password");
            } else {
                HomeScreen.keyboardDialog.dismiss();
                HomeScreen.showKeyboard(homeScreen, homeScreen.passwordEdit, "Enter Password");
            }
        }
    }

}
