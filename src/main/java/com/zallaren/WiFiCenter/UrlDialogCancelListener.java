/*
 * Cancel handler for the URL dialog: it closes the dialog without saving, so the stored URL and
 * the summary text stay as they were.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;

class UrlDialogCancelListener implements View.OnClickListener {
	final WifiSettings settings;
	final Dialog dialog;
	
	UrlDialogCancelListener(WifiSettings settings,Dialog dialog){
		this.settings = settings;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		 dialog.dismiss();
	}
	
}
