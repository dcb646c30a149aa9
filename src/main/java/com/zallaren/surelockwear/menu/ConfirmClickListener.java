/*
 * Dialog button handler that first applies the screen lock preference and then calls
 * SureLockHelper.exitSureLock(true, menu). The preference is therefore in place before the exit
 * call runs.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.common.SureLockHelper;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	ConfirmClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		SureLockHelper.applyScreenLockPreference(menu);
		SureLockHelper.exitSureLock(true, menu);
	}
}
