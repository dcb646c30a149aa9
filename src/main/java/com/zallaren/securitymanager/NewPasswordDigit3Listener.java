/*
 * Click handler for one key of the new PIN pad that passes digit 3 to NewPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordDigit3Listener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordDigit3Listener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(3);
	}
}
