/*
 * Reapplies the configured Bluetooth state on each Bluetooth broadcast. It does this only when the
 * required services are running and the device supports Bluetooth, and it caches that support
 * check in a static field.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class BluetoothStateReceiver extends BroadcastReceiver {
	
	
	/**
	 * null means not yet determined. The value is stored only once a context could be found.
	 */
	private static Boolean bluetoothSupported = null;
	
	
	public static boolean isBluetoothSupported(){
		if(bluetoothSupported == null){
			 // While no context is available, this returns false without caching, so the next call
			 // checks again.
			 return checkBluetoothSupport();
		}else{
			return bluetoothSupported;
		}
	}
	
	private static final boolean checkBluetoothSupport(){
		try{
			Context context = null;
			// Prefers the running service as context and falls back to the settings context.
			if(SureLockService.instance == null){
				context = SettingsStore.settings.context;
			}else{
				context = SureLockService.instance;
			}
			if( context != null){
				// Support requires both a non-null adapter and the Bluetooth system feature.
				bluetoothSupported = SureLockService.getBluetoothAdapter() != null
						&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
				return bluetoothSupported;
			}
		}catch(Exception e){
			FileLogger.logException(e);
		}
		return false;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		// When the required services can't be started, the broadcast is dropped.
		if(!SureLockUtils.startRequiredServices()) {
			return;
		}
		
		if(isBluetoothSupported()){
			try {
				SureLockUtils.applyBluetoothState();
			} catch (Exception e) {
				FileLogger.logException(e);
			}	
		}
	}

}
