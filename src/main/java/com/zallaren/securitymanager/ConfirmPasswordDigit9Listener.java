/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 9 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit9Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit9Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(9);
	}
}
