package com.zallaren.surelockwear;

import android.content.DialogInterface;

/**
 * Dismiss listener that restores the always-on-top state of the home screen.
 *
 */
class ScreenDismissListener implements DialogInterface.OnDismissListener {
	final HomeScreen homeScreen;
	/**
	 * Constructor
	 * @param owner instance of HomeScreen that shows the dialog.
	 */
	ScreenDismissListener(HomeScreen owner) {
		homeScreen = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		homeScreen.restoreAlwaysOnTop();
	}

}
