/*
 * When the SMS command warning dialog closes, switches the SMS command setting on and asks for
 * device admin activation, using the phone settings menu held by the parent listener.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Request Device Admin permissions for SMS command.
 */
class AdminDismissListener implements OnDismissListener {

	/** The parent. */
	final SmsCommandListener parent;

	AdminDismissListener(SmsCommandListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Stored before activation is requested, so the setting is on whatever the admin prompt
		// then does.
		SureLockSettings.setEnableSMSCommand(true);

		DeviceAdmin.requestAdminActivation(parent.menu);
	}

}
