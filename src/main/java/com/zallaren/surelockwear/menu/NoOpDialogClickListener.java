/*
 * Dialog button handler with an empty onClick. The method is final, so subclasses cannot attach
 * behaviour to the click.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	NoOpDialogClickListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
