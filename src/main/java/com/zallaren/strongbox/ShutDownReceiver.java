package com.zallaren.strongbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

/**
* @desc BroadCast Receiver for shutdown of phone from the settings
* 
*/
public class ShutDownReceiver extends BroadcastReceiver {

	public static boolean shuttingDown = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		FileLogger.logMessage("#ShutDownReceiver " + android.os.Process.myPid());
		shuttingDown = true;
	}
}
