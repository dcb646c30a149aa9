/*
 * Click handler that closes the ConfirmPassword screen by finishing the activity, leaving any
 * password unchanged.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordCancelListener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordCancelListener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
