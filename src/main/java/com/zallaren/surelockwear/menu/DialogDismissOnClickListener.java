/*
 * Dialog button handler that dismisses whichever dialog raised the click, regardless of the button
 * index passed in.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class DialogDismissOnClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	DialogDismissOnClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
