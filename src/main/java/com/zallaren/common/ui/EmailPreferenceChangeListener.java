/*
 * Reacts to the mail-notification switch on NotifyOnExit. It stores the flag and, when the switch
 * is turned on, asks for an address in a dialog whose OK button EmailDialogClickListener handles.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

import com.zallaren.common.tool.DeviceSettings;

class EmailPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final NotifyOnExit notifyOnExit;

    EmailPreferenceChangeListener(NotifyOnExit notifyOnExit) {
        this.notifyOnExit = notifyOnExit;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the text "true", in any case, parses as true; anything else counts as false.
        DeviceSettings.setNotifyThroughMail(Boolean.parseBoolean(newValue.toString()));
        if (Boolean.parseBoolean(newValue.toString())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.notifyOnExit);
            alert.setMessage("Enter Email Id");
            EditText input = new EditText(this.notifyOnExit);
            alert.setView(input);
            // The field is prefilled with the stored address so an earlier entry can be edited.
            input.setText(DeviceSettings.getRegisterMailForExitNotification());
            alert.setPositiveButton("Ok", new EmailDialogClickListener(this, input));
            alert.show();
        }
        // The change is always accepted. A bad address is undone later by the OK handler, while
        // closing the dialog without OK leaves the switch on.
        return true;
    }
}
