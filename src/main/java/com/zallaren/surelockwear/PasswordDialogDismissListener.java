/*
 * On any dismissal of the password dialog, hides the password text, restores always-on-top and
 * clears the static active-dialog reference set by the show listener.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    final HomeScreen homeScreen;

    PasswordDialogDismissListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        homeScreen.disableShowPassword();
        homeScreen.restoreAlwaysOnTop();
        HomeScreen.activePasswordDialog = null;
    }

}
