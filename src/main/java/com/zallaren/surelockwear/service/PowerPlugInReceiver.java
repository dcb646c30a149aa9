/*
 * Switches the battery wallpaper and rechecks the system timeout each time the charger is
 * connected or disconnected.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.BatteryReceiver;
import com.zallaren.surelockwear.common.SureLockHelper;

public class PowerPlugInReceiver extends BroadcastReceiver
{
	public void onReceive(Context context,Intent intent)
	{
		FileLogger.logEntry();
		if(intent!=null){			
			try
			{
				String action = intent.getAction();   
				// Any other action, or a null or empty one, is ignored.
				if (!CommonUtils.isNullOrEmpty(action)
						&& (action.equals(Intent.ACTION_POWER_CONNECTED) || action.equals(Intent.ACTION_POWER_DISCONNECTED)))
				{
					if(action.equals(Intent.ACTION_POWER_CONNECTED)){
						// Connecting sets the alternate wallpaper flag and disconnecting clears
						// it; applyBatteryWallpaper then acts on whichever value the flag holds.
						BatteryReceiver.useAlternateWallpaper = true;
					}
					else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)){
						BatteryReceiver.useAlternateWallpaper = false;
					}
					BatteryReceiver.applyBatteryWallpaper();

					// The timeout check needs the app config context; without it, only the
					// wallpaper changes.
					if(SureLockSettings.appConfig != null && SureLockSettings.appConfig.context != null)
						SureLockHelper.checkSystemTimeoutWithTag(SureLockSettings.appConfig.context,
								DeviceSettings.currentUser);
				}
			}
			catch(Exception e)
			{
				FileLogger.logException(e);
			}
		}

		FileLogger.logExit();
	}
}
