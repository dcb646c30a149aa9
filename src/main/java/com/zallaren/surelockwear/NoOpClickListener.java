/*
 * Dialog button listener that does nothing, so the dialog's default dismiss is the only effect of
 * a press.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	private final HomeScreen screen;

	NoOpClickListener(HomeScreen screen) { this.screen = screen; }

	@Override
	public void onClick(DialogInterface dialog, int which) { }

}
