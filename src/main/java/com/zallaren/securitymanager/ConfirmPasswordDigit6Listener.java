/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 6 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit6Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit6Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(6);
	}
}
