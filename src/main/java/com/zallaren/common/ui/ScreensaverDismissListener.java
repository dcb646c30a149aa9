/*
 * Click handler that only closes the dialog passed to its constructor.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

class ScreensaverDismissListener implements View.OnClickListener {
	final ScreensaverSettings settings;
	final Dialog dialog;

	ScreensaverDismissListener(ScreensaverSettings settings, Dialog dialog) {
		this.settings = settings;
		this.dialog = dialog;
	}

	@Override
	public final synchronized void onClick(View v) {
		dialog.dismiss();
	}
}
