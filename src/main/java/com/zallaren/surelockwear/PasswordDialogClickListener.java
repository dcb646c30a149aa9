/*
 * Opens the on-screen keyboard for the password field, first dismissing the activity's existing
 * keyboard dialog when it holds one.
 */
package com.zallaren.surelockwear;

import android.view.View;

class PasswordDialogClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	PasswordDialogClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.keyboardDialog == null) {
			activity.showKeyboard(activity.passwordInput);
		} else {
			activity.keyboardDialog.dismiss();
			activity.showKeyboard(activity.passwordInput);
		}
	}
}
