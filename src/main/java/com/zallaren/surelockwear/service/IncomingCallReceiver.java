/*
 * Acts on phone-state broadcasts once the required services are running. A ringing call whose
 * number passes SureLockUtils.isPackageAllowedByList is ended. An off-hook call while
 * LicenseManager is verifying is ended when isPackageBlocked accepts the stored activation key,
 * which also clears the verifying state and the key.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockUtils;

public class IncomingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();     
		try{
			
			if(!SureLockUtils.startRequiredServices()) {
				return;
			}
			
			// Broadcasts without extras, or arriving before settings exist, are ignored.
			if(bundle != null && SettingsStore.settings != null){
				
				FileLogger.logMessage("IncomingCallReceiver : " + bundle.toString());
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);
				FileLogger.logMessage("IncomingCallReceiver State: "+state);
				// A missing state extra makes state null, so this comparison throws and the
				// exception is logged.
				if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
				{	
					FileLogger.logMessage("TelephonyManager.EXTRA_STATE_RINGING");
					String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					FileLogger.logMessage("TelephonyManager.EXTRA_INCOMING_NUMBER");
					// The call is ended when isPackageAllowedByList returns true for the incoming
					// number.
					if(SureLockUtils.isPackageAllowedByList(incomingNumber, context))
					{					
						FileLogger.logMessage("Blocked Incoming Number: "+incomingNumber);
						SureLockUtils.endCall(context);
					}
				}
				else if(state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) 
				{
					FileLogger.logMessage("TelephonyManager.EXTRA_STATE_OFFHOOK");	
					if(LicenseManager.isVerifying())
					{	
						// After ending the call, verifying is switched off and the activation key
						// is emptied, so this check runs only once.
						if(SureLockUtils.isPackageBlocked(LicenseManager.getActivationKey(),context))
						{	
							FileLogger.logMessage("Blocked Outgoing Number: "+LicenseManager.getActivationKey());
							SureLockUtils.endCall(context);
							LicenseManager.setVerifying(false);
							LicenseManager.setActivationKey("");
						}
					}
				}
			}

		}
		catch(Exception e){
			FileLogger.logException(e);
		}
	}

}
