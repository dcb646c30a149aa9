/*
 * Background thread that waits five seconds and then posts a DelayedRestartRunnable to the
 * activity's UI thread. If the wait is interrupted, it logs the exception and posts nothing.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;

class DelayedRestartThread extends Thread {
	final ClearDefaultsActivity activity;

	DelayedRestartThread(ClearDefaultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000);

			// run the relaunch on the UI thread
			activity.runOnUiThread(new DelayedRestartRunnable(this));
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}
}
