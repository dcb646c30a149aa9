/*
 * Dismisses the dialog that raised the click. The button index is not checked, so any button bound
 * to it closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
	final private MainMenu menu;

	DismissDialogClickListener2(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
