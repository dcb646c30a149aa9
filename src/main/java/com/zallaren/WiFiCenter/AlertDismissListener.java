/*
 * Closes the dialog passed in when its button is clicked. WifiSettings.onCancel uses it for the OK
 * button of the enter-URL alert.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
	final WifiSettings settings;
	final Dialog dialog;
	AlertDismissListener(WifiSettings settings,Dialog dialog) {
		this.settings = settings;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
