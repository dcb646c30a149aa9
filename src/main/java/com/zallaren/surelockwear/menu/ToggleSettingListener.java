/*
 * Stores the incoming SMS blocking switch for DeviceSettings.currentUser. The change is accepted
 * unless storing throws; in that case the exception is logged, and returning false keeps the
 * switch at its old state.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;

/**
 * The Class ToggleSettingListener.
 * Description : Switch
 */
class ToggleSettingListener implements OnPreferenceChangeListener {

  
    final PhoneSettingsMenu menu; 
    /**
     * Instantiates a new toggle setting listener.
     *
     * @param menu
     *            the parent menu
     */
    ToggleSettingListener(PhoneSettingsMenu menu) {
        this.menu = menu;
    }


	@Override
	public synchronized boolean onPreferenceChange(Preference paramPreference, Object newValue) {

		boolean toggleButtonState=true;

	      try {
	            // A null newValue throws inside the try and is rejected like any other failure;
	            // otherwise "true" in any case means on.
	            boolean isOnValue = Boolean.parseBoolean(newValue.toString());
	            DeviceSettings.setBlockIncomingSms(menu, DeviceSettings.currentUser, isOnValue);
	        } catch (Exception e) {
	            toggleButtonState = false;
	            FileLogger.logException(e);
	        }

		return toggleButtonState;
	}

    
}
