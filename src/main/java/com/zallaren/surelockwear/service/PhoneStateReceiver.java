/*
 * Re-applies the audio mode through SureLockHelper.setAudioMode on every phone state broadcast,
 * logging any exception instead of letting it leave the receiver.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

public class PhoneStateReceiver extends BroadcastReceiver
{	
	public void onReceive(Context context, Intent intent)
	{
		try
		{		
			SureLockHelper.setAudioMode();
		}
		catch(Exception e)
		{
			FileLogger.logException(e);
		}
	}
}
