/*
 * For each broadcast it receives, schedules a HomeScreenTimerTask 300 ms later on a new Timer, and
 * logs any Throwable.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

import java.util.Timer;

public class SDCardMountReciver extends BroadcastReceiver
{
	
	public void onReceive(Context context, Intent intent)
	{
		FileLogger.logEntry();
		try
		{			
			new Timer().schedule(new HomeScreenTimerTask(this), 300);
		}
		catch(Throwable t)
		{
			FileLogger.logException(t);
		}
			
		FileLogger.logExit();
	}
}
