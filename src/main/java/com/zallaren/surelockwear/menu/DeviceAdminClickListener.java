/*
 * Dialog button handler that only calls DeviceAdmin.ignoreError, whichever button was pressed, and
 * makes no other call.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceAdmin;

class DeviceAdminClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	DeviceAdminClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceAdmin.ignoreError();
	}
}
