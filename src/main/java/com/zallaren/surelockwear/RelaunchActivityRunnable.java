/*
 * Restarts the activity after a one-second wait: it keeps the current intent, finishes the
 * activity and starts it again with LaunchedManually set to true. The sleep blocks whichever
 * thread runs it.
 */
package com.zallaren.surelockwear;

import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

class RelaunchActivityRunnable implements Runnable {
	final ClearDefaultsActivity activity;

	RelaunchActivityRunnable(ClearDefaultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FileLogger.logEntry();
		try {
			// wait a second before relaunching
			Thread.sleep(1000);

			Intent intent = activity.getIntent();
			activity.finish();

			// mark the relaunch as manual
			activity.startActivity(intent.putExtra("LaunchedManually", true));
		}
		catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}
}
