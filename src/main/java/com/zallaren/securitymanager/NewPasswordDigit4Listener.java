/*
 * Click handler for one key of the new PIN pad that passes digit 4 to NewPassword.appendDigit.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordDigit4Listener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordDigit4Listener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.appendDigit(4);
	}
}
