/*
 * Updates the setting and the URL row through WifiSettings when the connect-to-open box changes.
 * It also unchecks load-default-URL when this box ends up checked, which keeps the two options
 * exclusive.
 */
package com.zallaren.WiFiCenter;

import android.widget.CompoundButton;

class ConnectToOpenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WifiSettings settings;
    ConnectToOpenCheckListener(WifiSettings settings) {
		this.settings = settings;
	}
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	  
		// Negated because onLaunchOpenNetworkClick treats true as turn the option off.
		settings.onLaunchOpenNetworkClick(!isChecked);
       if(settings.connectToOpenToggle.isChecked()){
       	settings.loadDefaultUrlBox.setChecked(false);
       }
	}	
}
