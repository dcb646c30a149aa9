/*
 * Opens the system developer settings from a file browser dialog button, with request code 0, so
 * the result comes back to the browser's activity result handling.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the developer settings when clicked
 *
 */
class DevSettingsClickListener implements DialogInterface.OnClickListener{

	final AndroidFileBrowser browser;
	
	DevSettingsClickListener(AndroidFileBrowser b){
		browser = b;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), 0);
	}
	
}
