/*
 * Handles the power key the same way as PasswordDialogKeyListener: if the screen-off-key setting
 * is on, system dialogs are closed via SureLockService.instance.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

//Rescues you from turning this off
final class ScreenOffKeyListener implements DialogInterface.OnKeyListener{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The match is on keyCode alone, so both the press and the release trigger the close.
		if (KeyEvent.KEYCODE_POWER == keyCode) {

			if (SureLockSettings.isScreenOffKeyEnabled()) {
				SureLockHelper.closeSystemDialogs(SureLockService.instance);
			}
		}

		return false;
	}

}
