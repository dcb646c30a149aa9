/*
 * Click handler for one key of the new PIN pad that passes digit 2 to NewPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordDigit2Listener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordDigit2Listener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(2);
	}
}
