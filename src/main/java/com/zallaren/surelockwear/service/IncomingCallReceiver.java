package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zallaren.common.tool.Logger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

/**
 * When the phone rings, the call is ended if isPackageAllowedByList returns true for the number.
 * When it goes off-hook, a call whose last key is blocked is ended.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();     
		try{
			
			if(!SureLockUtils.startRequiredServices()) {
				return;
			}
			
			if(bundle != null && SettingsStore.settings != null){
				
				Logger.log("IncomingCallReceiver : " + bundle.toString());
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);
				Logger.log("IncomingCallReceiver State: "+state);
				// A missing EXTRA_STATE makes state null here, and the resulting exception is
				// caught and logged.
				if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
				{	
					Logger.log("TelephonyManager.EXTRA_STATE_RINGING");
					String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					Logger.log("TelephonyManager.EXTRA_INCOMING_NUMBER");
					if(SureLockUtils.isPackageAllowedByList(incomingNumber, context))
					{					
						Logger.log("Blocked Incoming Number: "+incomingNumber);
						SureLockUtils.endCall(context);
					}
				}
				else if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) 
				{
					Logger.log("TelephonyManager.EXTRA_STATE_OFFHOOK");	
					if(LicenseChecker.isInProgress())
					{	
						if(SureLockUtils.isPackageBlocked(LicenseChecker.getLastKey(),context))
						{	
							Logger.log("Blocked Outgoing Number: "+LicenseChecker.getLastKey());
							SureLockUtils.endCall(context);
							// The in-progress flag and last key are reset only after a blocked
							// call is ended; otherwise they remain set.
							LicenseChecker.setInProgress(false);
							LicenseChecker.setLastKey("");
						}
					}
				}
			}

		}
		catch(Exception e){
			Logger.logException(e);
		}
	}

}
