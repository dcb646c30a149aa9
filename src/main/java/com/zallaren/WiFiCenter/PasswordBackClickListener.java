/*
 * Back button on the password screen: it forwards the click to the activity's own back handling.
 */
package com.zallaren.WiFiCenter;

import android.view.View;

class PasswordBackClickListener implements View.OnClickListener {
	final WifiManagerPassword activity;
	PasswordBackClickListener(WifiManagerPassword activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
