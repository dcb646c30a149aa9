/*
 * Before asking the agent to reboot, it applies the screen lock preference and sets KillBottomBar
 * to false for DeviceSettings.currentUser. Both settings are therefore written before the reboot
 * call is made.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.common.SureLockHelper;

//Reboots the device once the user confirms.
class RebootConfirmListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	RebootConfirmListener(MainMenu mainMenu) {
		menu = mainMenu;

	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		SureLockHelper.applyScreenLockPreference(menu);
		DeviceSettings.setKillBottomBar(menu, DeviceSettings.currentUser, false);
		try {
			// A RemoteException is only logged, and the two settings changed above stay changed
			// even when the reboot call fails.
			SureLockApplication.getAgent(menu).reboot();
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}
}
