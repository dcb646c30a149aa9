/*
 * Click handler that closes the NewPassword screen by finishing the activity, without passing
 * anything onward.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordCancelListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordCancelListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
