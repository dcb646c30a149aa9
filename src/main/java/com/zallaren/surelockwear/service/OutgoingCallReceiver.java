/*
 * Ends an outgoing call when the dialled number passes SureLockHelper.isPackageAllowedBySchedule,
 * after storing the number through LicenseManager.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Handles the outgoing phone call events
 */
public class OutgoingCallReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{	
		Bundle bundle = intent.getExtras();
		
		// Calls are only examined when services start, the intent has extras and an app config
		// exists.
		if(SureLockHelper.startSureLockServices() && (bundle != null) && (SureLockSettings.appConfig != null) && (intent != null))
		{
			// The dialled number is stored as the activation key and read back from there for both
			// the check and the log line.
			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			LicenseManager.setVerifying(true);
			LicenseManager.setActivationKey(number);
			
			if(SureLockHelper.isPackageAllowedBySchedule(LicenseManager.getActivationKey(), context))
			{				
				FileLogger.logMessage("Blocked Outgoing Number: " + LicenseManager.getActivationKey());
				SureLockHelper.endCurrentCall(context);
			}
		}
	}
}
