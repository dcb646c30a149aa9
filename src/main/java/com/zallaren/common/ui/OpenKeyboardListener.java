/*
 * On API 23 and below, opens KeyBoardAct for result with request code 1. It passes the numeric key
 * set under KEYBOARDREQ and "activate" as requestClass, and keeps the key set in statusMessage. On
 * newer releases the click does nothing. KeyboardDoneListener answers with result code 2.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;

import com.zallaren.common.tool.Constants;

class OpenKeyboardListener implements View.OnClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	OpenKeyboardListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public void onClick(View view) {
		if (android.os.Build.VERSION.SDK_INT <= 23) {
			Intent intent = new Intent(licenseKeyInfo, com.zallaren.common.ui.KeyBoardAct.class);
			licenseKeyInfo.statusMessage = Constants.NUMERIC_KEYS;
			intent.putExtra("KEYBOARDREQ", licenseKeyInfo.statusMessage);
			intent.putExtra("requestClass", "activate");
			licenseKeyInfo.startActivityForResult(intent, 1);
		}
	}
}
