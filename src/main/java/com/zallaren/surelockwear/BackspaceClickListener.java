/*
 * Removes the last character from the password activity's on-screen keyboard field when backspace
 * is clicked.
 */
package com.zallaren.surelockwear;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	BackspaceClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Empty input is left alone, so substring never gets -1 as its end index.
		if (activity.keyboardInput.getText().toString().length() > 0) {
			activity.keyboardInput.setText(activity.keyboardInput.getText().toString().substring(0,
					activity.keyboardInput.getText().length() - 1));
			// The cursor goes back to the end so the next typed key appends.
			activity.keyboardInput.setSelection(activity.keyboardInput.getText().length());
		}
	}
}
