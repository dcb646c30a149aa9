/*
 * Click handler that empties the pinBox field on the NewPassword screen, discarding the digits
 * typed so far.
 */
package com.zallaren.securitymanager;

import android.view.View;

class NewPasswordClearListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordClearListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.pinBox.setText("");// DO_NOT_TRANSLATE
	}

}
