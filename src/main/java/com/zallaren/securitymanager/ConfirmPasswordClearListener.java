/*
 * Click handler that empties the pinBox field on the ConfirmPassword screen, discarding every
 * digit typed so far.
 */
package com.zallaren.securitymanager;

import android.view.View;

class ConfirmPasswordClearListener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordClearListener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.pinBox.setText("");//DO_NOT_TRANSLATE
	}

}
