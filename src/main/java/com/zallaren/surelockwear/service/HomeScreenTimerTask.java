/*
 * A periodic check: whenever HomeScreen has a focused window and is not loading, it disables
 * AutoImportThread and then calls SureLockSettings.runAutoImport, and at any other tick it does
 * nothing.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;

import java.util.TimerTask;

class HomeScreenTimerTask extends TimerTask {

	final SDCardMountReciver receiver;

	HomeScreenTimerTask(SDCardMountReciver mountReceiver) {
		receiver = mountReceiver;
	}

	@Override
	public void run() {
		boolean hasFocus = HomeScreen.hasFocusedWindow();
		if (hasFocus && !HomeScreen.homeLoading) {
			// home screen has focus: disable auto import and reset the home timer
			AutoImportThread.disable();
			SureLockSettings.runAutoImport();
		}
	}

}
