/*
 * Any touch on the view closes the screensaver; returning false leaves the event unconsumed.
 */
package com.zallaren.common.ui;

import android.view.MotionEvent;
import android.view.View;

class ScreensaverTouchListener implements View.OnTouchListener {
	final ScreensaverActivity activity;

	ScreensaverTouchListener(ScreensaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.closeScreensaver();
		return false;
	}
}
