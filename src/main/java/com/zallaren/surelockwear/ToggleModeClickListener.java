/*
 * Flips the on-screen keypad between uppercase and lowercase key sets and records the choice in
 * the activity's upperCase flag.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

class ToggleModeClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	ToggleModeClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only when the label is "123", meaning letters are shown; in symbol mode the click
		// does nothing, and the layout is cleared only in letter mode.
		if (activity.modeToggleButton.getText().toString().equals("123")) {
        	activity.keyLayout.removeAllViews();
        	if (activity.upperCase == false) {
        		activity.upperCase = true;

    			activity.addKeys(LicenseManager.uppercaseAlphabet);
        	} else {
        		activity.upperCase = false;
        		activity.addKeys(LicenseManager.lowercaseAlphabet);
        	}
        }
	}
}
