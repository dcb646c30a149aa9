/*
 * When the password dialog appears, records it as the active dialog, clears and focuses the field,
 * hides its text, and starts the 30-second timeout as message 13 on dialogHandler.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

import com.zallaren.common.tool.FileLogger;

class PasswordDialogShowListener implements DialogInterface.OnShowListener {
    final HomeScreen homeScreen;

    PasswordDialogShowListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public final synchronized void onShow(DialogInterface dialog) {
        try {
            HomeScreen.activePasswordDialog = homeScreen.passwordDialog;
            homeScreen.passwordEdit.setText("");
            homeScreen.passwordEdit.requestFocus();
            homeScreen.disableShowPassword();

            // A new watcher is added on each showing, and each one restarts the timeout on every
            // keystroke.
            homeScreen.passwordEdit.addTextChangedListener(new PasswordTimeoutWatcher(this));
            homeScreen.dialogHandler.removeMessages(13);
            homeScreen.dialogHandler.sendEmptyMessageDelayed(13, 30000L);
        } catch (Exception npe) {
            FileLogger.logException(npe);
        }
    }
}
