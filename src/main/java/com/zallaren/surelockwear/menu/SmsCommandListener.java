/*
 * Handles the SMS command switch of the phone settings menu. Turning it off, or on while device
 * admin is supported, stores the value at once. Turning it on without admin support first shows a
 * warning dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * The SMS command switch.
 */
class SmsCommandListener implements OnPreferenceChangeListener {
	final PhoneSettingsMenu menu;

	SmsCommandListener(PhoneSettingsMenu menu) {
		this.menu = menu;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean isOnValue = Boolean.parseBoolean(newValue.toString());
        if (isOnValue && !DeviceAdmin.isAdminSupported()) {
            Dialog dialog = new AlertDialog.Builder(menu).setTitle(R.string.info)
            .setMessage(menu.getResources().getString(R.string.smsCommandSettingWarning))
            .setCancelable(false).setPositiveButton(R.string.ok, null).create();
            // In that case the value is stored only when the non-cancelable dialog is dismissed,
            // by AdminDismissListener, which also requests admin activation.
            dialog.setOnDismissListener(new AdminDismissListener(this));
            dialog.show();
        }
        else
        {
            SureLockSettings.setEnableSMSCommand(isOnValue);
        }

		// The switch is accepted at once, even when storing waits for the dialog.
		return true;
	}
}
