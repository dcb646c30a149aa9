/*
 * Copies a switch's checked state into the device's data roaming global settings through the
 * enterprise agent, logging any exception instead of letting it escape the callback.
 */
package com.zallaren.surelockwear;

import android.os.Build;
import android.widget.CompoundButton;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;

/**
 * 
 * Class to listen to any changes to the data roaming option.
 * 
 *
 */
class DataRoamingListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsManager manager;
	
	/**
	 * DataRoamingListener  Constructor to create Object of this
	 * @param manager
	 */
	DataRoamingListener(final SettingsManager manager) {
		this.manager = manager;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean
			isChecked) {
		
		int sdkVersion = Build.VERSION.SDK_INT;
		
		try{
			
			// Writes happen only above Jelly Bean and when the agent reports global settings
			// access as true; otherwise the toggle changes nothing.
			if(sdkVersion > Build.VERSION_CODES.JELLY_BEAN &&
					AgentHelper.isTrueString(SureLockApplication.getAgent(manager).getGlobalSettingsAccess())){
				
				// Checked becomes "1" and unchecked "0"; both keys receive the same value.
				String value = isChecked?"1":"0";
				SureLockApplication.getAgent(manager).putGlobalSetting("data_roaming",value);
				SureLockApplication.getAgent(manager).putGlobalSetting("data_roaming0",value);
				
			}
			
		}catch (Exception e) {
			FileLogger.logException(e);
		}
		
	}
	
	
}
