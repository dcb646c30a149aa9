/*
 * Brings HomeScreen to the front when a broadcast with extras arrives, provided appConfig exists,
 * settings are loaded and HomeScreen's lock is not active. The activity is started from the owning
 * service with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an
 * activity context.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SureLockSettings;

class HomeLaunchReceiver extends BroadcastReceiver {
	final SureLockService service;
	
	HomeLaunchReceiver(SureLockService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		boolean flagToCheckIfHomeScreen = false;
		// A null intent, or one without extras, leaves the flag false and does nothing.
		if(receivedIntent != null){
			if(receivedIntent.getExtras()!=null){
				if(receivedIntent.getExtras().getBoolean("connected") || receivedIntent.getExtras().getBoolean("connected") == false){
					flagToCheckIfHomeScreen = true;
				}
			}
		}
		
		if(flagToCheckIfHomeScreen){
			if (SureLockSettings.appConfig != null && SureLockSettings.isSettingsLoaded() && !HomeScreen.isLockActive()) {
				Intent intent = new Intent(service, HomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);
			}
		}
	}
}
