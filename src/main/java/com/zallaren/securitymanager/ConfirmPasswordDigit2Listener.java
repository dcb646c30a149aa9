/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 2 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit2Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit2Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(2);
	}
}
