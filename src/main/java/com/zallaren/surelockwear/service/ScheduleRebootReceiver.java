/*
 * Asks the agent service to reboot the device whenever this receiver gets a broadcast; a
 * RemoteException is logged and the receiver returns normally.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;

public class ScheduleRebootReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		FileLogger.logEntry();
		try
		{
			SureLockApplication.getAgentService(context).reboot();
		}
		catch(RemoteException e)
		{
			FileLogger.logException(e);
		}
		
		FileLogger.logExit();
	}
}
