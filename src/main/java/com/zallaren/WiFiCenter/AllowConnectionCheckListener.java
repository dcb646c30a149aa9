/*
 * Writes the allow-open-networks checkbox state to StoredSettings. When the box is cleared, it
 * also removes saved open networks through WifiSettings.forgetOpenNetworks.
 */
package com.zallaren.WiFiCenter;

import android.widget.CompoundButton;

class AllowConnectionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WifiSettings settings;
	
	AllowConnectionCheckListener(WifiSettings settings) {
		this.settings = settings;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	  
		   StoredSettings.setAllowConnectionToOpenetwork(settings, isChecked);
            // The setting is stored first because forgetOpenNetworks reads it back and does
            // nothing while open networks are allowed.
            if(!isChecked){
            	WifiSettings.forgetOpenNetworks(settings);
            }
	    }
}
