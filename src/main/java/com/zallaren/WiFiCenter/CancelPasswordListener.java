package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog without touching the stored password.
 */
class CancelPasswordListener implements View.OnClickListener {
	final WifiSettings settings;
	final Dialog dialog;
	
	
	CancelPasswordListener(WifiSettings settings1,Dialog dialog1){
		this.settings = settings1;
		this.dialog=dialog1;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
