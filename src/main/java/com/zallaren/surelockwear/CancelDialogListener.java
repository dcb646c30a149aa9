/*
 * Closes the password dialog on click, first turning password visibility off so the next showing
 * starts with hidden text.
 */
package com.zallaren.surelockwear;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final HomeScreen homeScreen;

    CancelDialogListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        homeScreen.disableShowPassword();
        homeScreen.passwordDialog.dismiss();
    }
}
