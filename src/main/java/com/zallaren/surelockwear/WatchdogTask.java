/*
 * Timer task that, while its screen is the current instance, starts MiniWatchDogActivity and
 * closes system dialogs when set conditions hold; once the screen is replaced, it stops the
 * suppress timer instead.
 */
package com.zallaren.surelockwear;

import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.TimerTask;

class WatchdogTask extends TimerTask {

	private final HomeScreen screen;

	WatchdogTask(HomeScreen screen) { this.screen = screen; }

	@Override
	public void run() {
		if ( HomeScreen.instance == null || HomeScreen.instance != this.screen) {
			this.screen.stopSuppressTimer();
			return;
		}

		// MiniWatchDogActivity is started in a new task, kept out of recents, only while home is
		// loading, no lock is active and no window has focus.
		if (HomeScreen.homeLoading && !HomeScreen.lockActive && !HomeScreen.hasFocusedWindow()) {
			try {
				Intent minhome = new Intent(HomeScreen.instance, MiniWatchDogActivity.class);
				minhome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				minhome.addFlags(Intent.FLAG_FROM_BACKGROUND);
				minhome.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				HomeScreen.instance.startActivity(minhome);
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		// System dialogs are closed only when the status bar is hidden, no lock is active and the
		// password screen is not visible.
		if (this.screen.statusBarHidden && !HomeScreen.lockActive && !SamPasswordActivity.passwordActivityVisible) {
			SureLockHelper.closeSystemDialogs(this.screen);
		}
	}

}
