/*
 * When the dialog it is attached to is dismissed, prints "dismiss" to standard output and changes
 * no state.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class DismissLogListener implements DialogInterface.OnDismissListener {
	final private MainMenu menu;

	DismissLogListener(MainMenu mainMenu) {
		menu = mainMenu;

	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		System.out.println("dismiss");
	}
}
