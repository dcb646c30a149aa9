/*
 * Switches the on-screen keypad between letters and symbols. The toggle button's label holds the
 * state: "123" means letters are showing.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

class ToggleKeypadClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	ToggleKeypadClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Old keys are cleared first so addKeys builds on an empty layout; switching back to
		// letters always shows lowercase.
		activity.keyLayout.removeAllViews();
        if (activity.modeToggleButton.getText().toString().equals("123")) { 
        	activity.modeToggleButton.setText("abc");
	        activity.addKeys(LicenseManager.symbols);
        } else {
        	activity.modeToggleButton.setText("123");
        	activity.addKeys(LicenseManager.lowercaseAlphabet);
        }
	}
}
