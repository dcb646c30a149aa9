/*
 * Opens NewCloudImport to scan a QR code, with ScanQRCode as the boolean true and
 * autoimportsettings as the string "false".
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.view.View;

class ScanQrClickListener implements View.OnClickListener {

	private final HomeScreen screen;

	ScanQrClickListener(HomeScreen screen) { this.screen = screen; }

	@Override
	public void onClick(View v) {
		this.screen.startActivity(new Intent(SureLockSettings.provider.context, NewCloudImport.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("ScanQRCode", true).putExtra("autoimportsettings", "false"));
	}

}
