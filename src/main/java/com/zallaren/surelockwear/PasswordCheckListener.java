/*
 * Checks the password typed into a dialog's password_edit field and, on a match, switches
 * HomeScreen to the folder at the stored position; a mismatch shows an incorrect-password toast.
 * The keyboard is hidden and the field cleared before the comparison, whatever the outcome.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

final class PasswordCheckListener implements DialogInterface.OnClickListener {

    final Context context;
    /**
     * Folder index handed to HomeScreen.setCurrentFolder on success.
     */
    final int position;
    final String expectedPassword;

    final View dialogView;

    PasswordCheckListener(View _dialogView,
                          String _expectedPassword,
                          int _position, Context _context) {
        dialogView = _dialogView;
        expectedPassword = _expectedPassword;
        position = _position;
        context = _context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        EditText passwordEditText = (EditText) dialogView.findViewById(R.id.password_edit);

        // Captured before the field is cleared below, so the comparison still sees what was typed.
        String text = passwordEditText.getText().toString();

        SureLockSettings.inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

        passwordEditText.setText("");

        // expectedPassword must be non-null, since equals is called on it.
        if (expectedPassword.equals(text)) {

            FileLogger.logMessage("Password Entered.... opening application");

            try {
                HomeScreen.setCurrentFolder(position);

            } catch (Exception e) {
                FileLogger.logException(e);
            }
        } else {
            Toast.makeText(context, R.string.incorrect_password, Toast.LENGTH_LONG).show();
        }
    }
}
