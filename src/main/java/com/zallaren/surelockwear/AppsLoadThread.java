/*
 * Loads the current user's wallpaper on a worker thread and posts it to the screen's handler as
 * message 116, which applies it as the grid background.
 */
package com.zallaren.surelockwear;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

class AppsLoadThread extends Thread {

	private final HomeScreenHandler handler;

	AppsLoadThread(HomeScreenHandler handler) { this.handler = handler; }

	@Override
	public synchronized void run() {
		Message mx = new Message();
		mx.what = 116;
		try {
			mx.obj = CommonUtils.loadCachedBitmap(
					DeviceSettings.getWallpaperPath(this.handler.screen.getApplicationContext(), DeviceSettings.currentUser), SureLockSettings.getWallpaperWidth(), SureLockSettings.getWallpaperHeight(),
					this.handler.screen, this.handler.screen.getWallpaperKey());
		} catch (Exception e) {
			mx.obj = null;
			FileLogger.logException(e);
		} finally {
			// The message is sent from finally even when loading fails, and a null obj makes 116
			// clear the background.
			this.handler.screen.handler.sendMessage(mx);
		}
	}

}
