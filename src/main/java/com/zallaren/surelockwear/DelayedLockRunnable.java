/*
 * Waits 10 seconds on whatever thread runs it, then runs the screen's startup activities; an
 * interrupt or failure is logged and the activities are skipped.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;

class DelayedLockRunnable implements Runnable {

	private final HomeScreen screen;

	DelayedLockRunnable(HomeScreen screen) { this.screen = screen; }

	@Override
	public void run() {
		FileLogger.logEntry();
		try {
			Thread.sleep(10000);
			this.screen.runStartupActivities();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

}
