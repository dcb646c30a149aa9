/*
 * Dialog button handler whose click takes no action at all.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class IgnoreAdminClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	IgnoreAdminClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		;
	}
}
