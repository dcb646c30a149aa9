/*
 * UI-thread step posted by DelayedRestartThread; it asks the owner's activity to launch the home
 * screen and logs any exception.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;

class DelayedRestartRunnable implements Runnable {
	final DelayedRestartThread owner; 

	DelayedRestartRunnable(DelayedRestartThread owner) {
		this.owner= owner;
	}

	@Override
	public void run() {
		try {
			owner.activity.launchHomeScreen();				
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}
}
