/*
 * Dialog button handler that stops the scan button's animation, hides the button, turns the Wi-Fi
 * toggle off and closes the dialog.
 */
package com.zallaren.WiFiCenter;

import android.content.DialogInterface;
import android.view.View;

class ResetOnClickListener implements DialogInterface.OnClickListener {
	final WiFiCenter center;
    ResetOnClickListener(WiFiCenter center) {
		this.center = center;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		center.scanButton.clearAnimation();
        center.scanButton.setVisibility(View.INVISIBLE);
        center.wifiToggle.setChecked(false);
        dialog.dismiss();
	}
}
