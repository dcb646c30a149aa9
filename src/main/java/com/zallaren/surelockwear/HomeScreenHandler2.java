/*
 * On any message, shows the home screen loading dialog while the main menu is visible and the home
 * screen has window focus; otherwise dismisses it and refreshes the grid.
 */
package com.zallaren.surelockwear;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

final class HomeScreenHandler2 extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (com.zallaren.surelockwear.menu.MainMenu.isVisible && HomeScreen.hasFocusedWindow())
				HomeScreen.loadingDialog.show();
			else {
				HomeScreen.loadingDialog.dismiss();
				HomeScreen.notifyGridChanged();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
