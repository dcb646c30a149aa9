/*
 * Click handler that closes the NewPassword screen by finishing the activity, the same as the
 * cancel handler.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordExitListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordExitListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
