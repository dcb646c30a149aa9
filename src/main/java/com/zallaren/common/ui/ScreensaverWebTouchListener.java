/*
 * Touching the web screensaver stops its web view, blanks it by loading an empty URL and then
 * closes the screensaver; the event is left unconsumed.
 */
package com.zallaren.common.ui;

import android.view.MotionEvent;
import android.view.View;

class ScreensaverWebTouchListener implements View.OnTouchListener {
	final ScreensaverActivity activity;

	ScreensaverWebTouchListener(ScreensaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.webView.stopLoading();
		activity.webView.invalidate();
		activity.webView.loadUrl("");
		activity.closeScreensaver();
		return false;
	}
}
