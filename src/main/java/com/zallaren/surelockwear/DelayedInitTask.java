/*
 * Timer task that applies SureLockSettings' deferred settings; message 108 schedules it 300 ms
 * later on its own Timer.
 */
package com.zallaren.surelockwear;

import java.util.TimerTask;

class DelayedInitTask extends TimerTask {

	private final HomeScreenHandler handler;

	DelayedInitTask(HomeScreenHandler handler) { this.handler = handler; }

	@Override
	public void run() {
		SureLockSettings.applyDeferredSettings();
	}

}
