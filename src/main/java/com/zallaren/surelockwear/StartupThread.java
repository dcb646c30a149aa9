/*
 * Kills processes that are not allowed on a worker thread and sets startupCheckDone only after
 * that call returns normally.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.common.SureLockHelper;

class StartupThread extends Thread {

	private final HomeScreen screen;

	StartupThread(HomeScreen screen) { this.screen = screen; }

	@Override
	public void run() {
		SureLockHelper.killNonAllowedProcesses(this.screen);
		this.screen.startupCheckDone = true;
	}

}
