/*
 * Confirm handler that runs three steps in order: apply the screen lock preference, reset all
 * settings, then exit with exitSureLock(true, menu). The reset finishes before the exit starts.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.common.SureLockHelper;

class ResetConfirmListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	ResetConfirmListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		SureLockHelper.applyScreenLockPreference(menu);
		SureLockHelper.resetAllSettings(menu);
		SureLockHelper.exitSureLock(true, menu);
	}
}
