/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 3 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit3Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit3Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(3);
	}
}
