/*
 * Stores the checkbox state as the hide-forget-button setting, passing the checked value through
 * unchanged.
 */
package com.zallaren.WiFiCenter;

import android.widget.CompoundButton;

class ShowForgetCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WifiSettings settings;
	 
	ShowForgetCheckListener(WifiSettings settings) {
		this.settings = settings;
	}
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        StoredSettings.setHideForgetButton(settings, isChecked);
	    }
}
