/*
 * Timer task that calls SureLockHelper.isFocusMonitoringSupported for the screen it was built with
 * each time it runs.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.TimerTask;

class HomeScreenTimerTask extends TimerTask {

	private final HomeScreen screen;

	HomeScreenTimerTask(HomeScreen screen) { this.screen = screen; }

	@Override
	public void run() {
		SureLockHelper.isFocusMonitoringSupported(this.screen);
	}

}
