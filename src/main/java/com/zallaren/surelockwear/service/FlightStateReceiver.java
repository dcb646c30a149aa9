/*
 * On an airplane-mode broadcast, when the agent or Knox is not enabled, schedules message 134 on
 * HomeScreen's handler after LicenseChecker.timeoutMillis. Nothing happens if the required
 * services can't be started, and errors are logged.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class FlightStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
	 
		try {
			
			FileLogger.logMessage("FlightStateReceiver");
			
			if(!SureLockUtils.startRequiredServices()) {
				FileLogger.logMessage("!Utility.isServiceActive() then just return");
				return;
			}
			
			// The message is scheduled when either the agent is not enabled or Knox is not
			// enabled.
			if (!AgentHelper.isTrueString(SureLockApplication.getAgent(context).isAgentEnabled())   || !SettingsStore.settings.isKnoxEnabled() ) 
			{
				FileLogger.logMessage("(enterpriseAgentUtil and knox enabled) is false");
				//eliminating duplicate event call 
				HomeScreen.getInstance().getHandler().removeMessages(134);
				HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(134,LicenseChecker.timeoutMillis);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

}
