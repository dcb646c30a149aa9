/*
 * Updates the setting through WifiSettings when the load-default-URL box changes. It unchecks
 * connect-to-open when this box ends up checked, mirroring ConnectToOpenCheckListener.
 */
package com.zallaren.WiFiCenter;

import android.widget.CompoundButton;

class LoadDefaultUrlCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WifiSettings settings;
	LoadDefaultUrlCheckListener(WifiSettings settings) {
		this.settings = settings;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  
		// Negated because onLoadDefaultUrlClick treats true as turn the option off.
		settings.onLoadDefaultUrlClick(!isChecked);
      if (settings.loadDefaultUrlBox.isChecked()) {
       	settings.connectToOpenToggle.setChecked(false);
      }
    }
}
