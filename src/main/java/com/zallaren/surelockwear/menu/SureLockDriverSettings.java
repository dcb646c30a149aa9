/*
 * Driver safety settings that send a new tracking mode to the remote service when it is enabled,
 * and otherwise check GPS locally.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.DriverSafetySettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SettingsStore;

/**
 * Driver safety settings of SureLock.
 */
public class SureLockDriverSettings extends DriverSafetySettings {
	
	private int locationRequestCode=1;
	@Override
	public void setTrackingMode (int trackingMode) {
		if (SettingsStore.settings.isRemoteServiceEnabled()) {
			try {
				// With the remote service on, the mode is passed to it, and a RemoteException is
				// only logged.
				SureLockApplication.getRemoteService(getApplicationContext()).setTrackingMode(trackingMode);
			} catch (RemoteException e) {
				FileLogger.logException(e);
			}
		} else {
			LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Locally, mode 1 with GPS off opens the system location settings so the user can turn
			// GPS on.
			if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER) && trackingMode == 1)
			{
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), locationRequestCode);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
