/*
 * Each time its dialog is shown, hides the password_view label and empties the password_edit
 * field, so a reopened dialog never shows earlier input.
 */
package com.zallaren.surelockwear;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds its own dialog reference, so unlike PasswordFieldResetListener it does not depend on
 * AppLauncher.passwordDialog.
 */
final class PasswordDialogShowListener2 implements DialogInterface.OnShowListener {

    final AlertDialog dialog;

    /**
     * The dialog given here must contain both password_view and password_edit, or onShow fails on
     * a null view.
     */
    PasswordDialogShowListener2(AlertDialog _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ((TextView) this.dialog.findViewById(R.id.password_view)).setVisibility(View.GONE);
        ((EditText) this.dialog.findViewById(R.id.password_edit)).setText("");
    }
}
