/*
 * Boot handling. It re-enables admin login and records that a boot happened, then initialises
 * settings if needed. It reboots when the device came up in safe mode while this app is the
 * default home screen. It also advances the run-once counter, and on the right boot it switches
 * single-app mode off and shows a toast.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.AdminLoginSecurity;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;

public class BootReceiver extends BroadcastReceiver {
	private final String defaultKey = "";
	
	public static boolean bootReceived = false;

	@Override
	public void onReceive(final Context context, Intent intent) 
	{	
		FileLogger.logEntry();

		// Both flags are set before the try, so they hold even if the steps below throw.
		AdminLoginSecurity.adminLoginAllowed = true;
		
		BootReceiver.bootReceived = true;
		FileLogger.logMessage("Boot receiver called ");
		FileLogger.logMessage("trace mark");
		try 
		{
			SureLockUtils.isPhoneDevice(context,true);
			// Settings are initialised only when no context has been stored yet.
			if(SettingsStore.settings.context == null){
				SettingsStore.init(context);
			}

			if(context != null && SureLockUtils.isDefaultHomeScreen(context) && context.getPackageManager().isSafeMode()){
				FileLogger.logMessage("Rebooting device to run  in normal mode");
				FileLogger.logMessage("trace mark");
				SettingsStore.settings.reboot(context);
			}
			
			FileLogger.logMessage("trace mark");
			// The counter moves 1 to 2 on one boot and 2 to 0 on the next. Reaching 0 also
			// disables single-app mode and shows the toast. A value of 0 or any other value leaves
			// the preferences unchanged.
			switch(UserPrefs.getRunOnce(context, defaultKey)){
			case 0:
				FileLogger.logMessage("case 0");
				break;
			case 1:
				FileLogger.logMessage("case 1");
				UserPrefs.setRunOnce(context,defaultKey,2);
				break;
			case 2:
				FileLogger.logMessage("case 2");
				UserPrefs.setRunOnce(context,defaultKey,0);
				UserPrefs.setSingleAppMode(context, defaultKey, false);
				Toast.makeText(context, R.string.disableSingleApp, Toast.LENGTH_LONG).show();
				break;
			}
						
		} catch(Exception e){
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}
	
    
}
