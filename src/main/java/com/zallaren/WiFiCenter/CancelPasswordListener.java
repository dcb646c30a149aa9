/*
 * Cancel handler for the change-password dialog: it closes the dialog without reading the fields
 * or changing the stored password.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

class CancelPasswordListener implements View.OnClickListener {
	final WifiSettings settings;
	final Dialog dialog;
	
	
	CancelPasswordListener(WifiSettings settings,Dialog dialog){
		this.settings = settings;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
