/*
 * Builds a comma-separated list of the radios enabled for the current user and stores it as the
 * airplane-mode radios setting. Below API 17 it is written straight to system settings; from API
 * 17 it goes through the agent, and isRadioSettingAllowed checks whether the agent reports a true
 * token or code.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

/*
 * This class is used to get the Radio settings
 * 
 */
public class RadioSettings {

	/* Return the string of the current radio settings */
	public static String getAirplaneModeRadios(Context ctx) {
		// With no radio enabled the result stays empty; a comma is added only after an earlier
		// entry, so wifi off with bluetooth and cell on gives "bluetooth,cell".
		String radios = "";

		if (DeviceSettings.getWifiState(ctx,DeviceSettings.currentUser) ==1) {
			radios = "wifi";
		}
		if (DeviceSettings.getBluetoothState(ctx,DeviceSettings.currentUser)==1) {
			radios += (radios.isEmpty() ? "" : ",") + "bluetooth";
		}
		if (DeviceSettings.getMobileData(ctx,DeviceSettings.currentUser) ==1) {
			radios += (radios.isEmpty() ? "" : ",") + "cell";
		}

		return radios;
    }

	public static boolean isRadioSettingAllowed(){
		boolean isRadioSettingAllowed = false;
		try {
			// Below API 17 the agent is not consulted.
			if (Build.VERSION.SDK_INT < 17) {
				isRadioSettingAllowed = true;
			} else {
				if(AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.settings.context).getAgentToken()) || AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.settings.context).getAgentCode()))
				{
					isRadioSettingAllowed = true;
				}
			}
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
		return isRadioSettingAllowed;
	}
	public static boolean setAirplaneModeRadios(Context ctx) {
		boolean result = false;
		if (Build.VERSION.SDK_INT < 17) {
			result = Settings.System.putString(ctx.getContentResolver(),
					Settings.System.AIRPLANE_MODE_RADIOS, getAirplaneModeRadios(ctx));
		} else {
			try {
				SureLockApplication.getAgent(SureLockSettings.settings.context)
						.putString(Settings.Global.AIRPLANE_MODE_RADIOS, getAirplaneModeRadios(ctx));
				// This reports success only because the agent call did not throw.
				result = true;
			} catch (Throwable e) {
				FileLogger.logException(e);
			}
		}
		return result;
	}
}
