package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the enter-URL alert; the settings screen stays open.
 */
class AlertDismissListener implements View.OnClickListener {
	final WifiSettings settings;
	final Dialog dialog1;
	AlertDismissListener(WifiSettings settings1,Dialog dialog) {
		this.settings = settings1;
		this.dialog1=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog1.dismiss();
	}
}
