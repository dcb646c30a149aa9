/*
 * Handles OK in the exit-notification email dialog. It stores the typed address, then checks it,
 * and unchecks the mail option on NotifyOnExit if the check fails.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;

class EmailDialogClickListener implements DialogInterface.OnClickListener {

    final EmailPreferenceChangeListener listener;
    final EditText emailInput;

    EmailDialogClickListener(EmailPreferenceChangeListener emailPreferenceChangeListener, EditText editText) {
        this.listener = emailPreferenceChangeListener;
        this.emailInput = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The address is stored before the check, so a rejected value stays saved.
        DeviceSettings.setRegisterMailForExitNotification(this.emailInput.getText().toString());
        String email = this.emailInput.getText().toString();
        // The check only needs non-blank text containing an '@' and a '.' anywhere. For example,
        // "user@host" fails for lack of a dot, while "a.b@c" passes.
        if (CommonUtils.isBlank(email) || !email.contains("@") || !email.contains(".")) {
            this.listener.notifyOnExit.mailPref.setChecked(false);
            Toast.makeText(this.listener.notifyOnExit.getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();
        }
    }
}
