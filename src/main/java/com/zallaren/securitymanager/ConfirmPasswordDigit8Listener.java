/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 8 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit8Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit8Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(8);
	}
}
