/*
 * Appends a space to the keyboard field and puts the cursor at the end, e.g. "ab" becomes "ab "
 * with the cursor at 3.
 */
package com.zallaren.surelockwear;

import android.view.View;

class SpaceClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	SpaceClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.keyboardInput.setText(activity.keyboardInput.getText() + " ");
		activity.keyboardInput.setSelection(activity.keyboardInput.getText().length());
	}
}
