package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Reads AppLauncher.passwordDialog, not its argument, so that field must be set before show() is
 * called.
 */
final class PasswordFieldResetListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialog) {
        ((TextView) AppLauncher.passwordDialog.findViewById(R.id.password_view)).setVisibility(View.GONE);
        ((EditText) AppLauncher.passwordDialog.findViewById(R.id.password_edit)).setText("");
    }

}
