/*
 * Guards an app launch behind a password. On the dialog's confirm click it compares the typed text
 * with the expected password, launches the stored intent through AppLauncher on a match, and
 * otherwise shows a toast. In both cases it then dismisses AppLauncher.passwordDialog, so that
 * static dialog must be set whenever this listener can fire.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final EditText passwordField;
    final String expectedPassword;
    final Context context;

    final Intent intent;
    /**
     * Passed unchanged to AppLauncher.launchIntent together with type, so this listener does not
     * itself decide how the intent is delivered.
     */
    final boolean sendBroadcast;

    final ItemType type;

    PasswordConfirmListener(EditText editText,
                            String password,
                            Context targetContext,
                            Intent targetIntent,
                            boolean _sendBroadcast, final ItemType _type) {
        passwordField = editText;
        expectedPassword = password;
        context = targetContext;
        intent = targetIntent;
        sendBroadcast = _sendBroadcast;
        type = _type;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        String enteredPass = passwordField.getText().toString();

        SureLockSettings.inputMethodManager.hideSoftInputFromWindow(passwordField
                .getWindowToken(), 0);

        passwordField.setText("");

        if (expectedPassword.equals(enteredPass)) {
            AppLauncher.launchIntent(context, intent, sendBroadcast, type);
        } else {
            Toast.makeText(context, R.string.incorrect_password, Toast.LENGTH_LONG).show();
        }

        AppLauncher.passwordDialog.dismiss();
    }

}
