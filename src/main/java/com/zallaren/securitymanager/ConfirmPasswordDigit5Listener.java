/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 5 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit5Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit5Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(5);
	}
}
