/*
 * Sets the safe-mode password from a three-field dialog and then turns lock safe mode on. The old
 * entry is checked only when a password is already stored. The new and confirm entries must match
 * and be at least four characters long. On success the password is saved and the dialog closed,
 * and where device admin is supported the password is pushed as the device password and the
 * strongbox main activity is started with it.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

final class PasswordSetClick implements View.OnClickListener {
    private final EditText oldPasswordField;
    private final EditText newPasswordField;
    private final EditText confirmField;
    private final Context context;
    private final Dialog dialog;

    PasswordSetClick(EditText oldPassword, EditText newPassword, EditText confirm, Context context, Dialog dialog){
        this.oldPasswordField = oldPassword;
        this.newPasswordField = newPassword;
        this.confirmField = confirm;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View arg0) {
        // A blank stored password skips the old-password check, so a first password can be set
        // with the old field empty. The comparison is in plain text, unlike the hashed admin check
        // in the password change handler.
        if (!CommonUtils.isBlank(SureLockSettings
                .getSafeModePassword()) && !oldPasswordField.getText().toString().equals(SureLockSettings.getSafeModePassword())) {
            Toast.makeText(context, R.string.pwd_err2, Toast.LENGTH_LONG).show();
            oldPasswordField.setText("");
        } else if (newPasswordField.getText().toString()
                .equals(confirmField.getText().toString())) {
            // validate that the password has at least 4 characters
            if (newPasswordField.getText().toString().length() < 4) {
                // For example, "abc" is rejected here even when both entries match, while "abcd"
                // is accepted.
                Toast.makeText(context, "Password cannot be less than 4 characters",
                        Toast.LENGTH_LONG).show();
                newPasswordField.requestFocus();
                confirmField.setText("");
                newPasswordField.setText("");
            } else {
                // save new password
                SureLockSettings.setDisableSafeModePassword(
                        newPasswordField.getText().toString());

                Toast.makeText(context, R.string.pwd_success, Toast.LENGTH_LONG).show();
                confirmField.clearFocus();

                dialog.dismiss();
                // Lock safe mode is switched on only after a successful save, never on an error
                // path.
                SureLockSettings.setLockSafeMode(true);

                // Reads the password back from settings instead of the field text, so the device
                // password follows whatever was stored.
                if (DeviceAdmin.isAdminSupported() && !CommonUtils.isBlank(
                        SureLockSettings.getSafeModePassword())) {
                    DeviceAdmin.resetPassword(SureLockSettings.getSafeModePassword());
                    SurelockSettings.instance.startActivity(
                            new Intent(SureLockSettings.instance.context,
                                    MainActivity.class).putExtra("password", SureLockSettings
                                    .getSafeModePassword())
                                    .putExtra("usespeciallocksafemode", SureLockSettings
                                            .isUseSpecialLockSafeMode()));
                }
            }
        } else {
            // Mismatched entries clear both new fields but keep the old one.
            Toast.makeText(context, R.string.pwd_err1, Toast.LENGTH_LONG).show();
            newPasswordField.requestFocus();
            confirmField.setText("");
            newPasswordField.setText("");
        }
    }
}
