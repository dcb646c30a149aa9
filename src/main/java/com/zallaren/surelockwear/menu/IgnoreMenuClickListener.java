/*
 * Dialog button handler with an empty onClick, so pressing its button runs no code of its own.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class IgnoreMenuClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	IgnoreMenuClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
