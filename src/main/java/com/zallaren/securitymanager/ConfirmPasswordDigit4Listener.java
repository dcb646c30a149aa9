/*
 * Click handler for one key of the confirmation pad that passes the fixed digit 4 to
 * ConfirmPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordDigit4Listener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordDigit4Listener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(4);
	}
}
