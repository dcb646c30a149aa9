/*
 * Pushes the stored mobile data setting to the agent service, and on connectivity broadcasts
 * schedules a delayed home screen message and a license check. Both applyMobileDataPolicy
 * overloads are static synchronized, so concurrent calls apply the policy one at a time. The
 * no-argument overload only supplies the application config context to the other.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

public class MobileConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Applies the mobile data policy using the application context.
	 */
	public static synchronized void applyMobileDataPolicy() {
		FileLogger.logEntry();
		// Without a configured application context the setting cannot be read, so only a log line
		// is written.
		if(SureLockSettings.appConfig == null || SureLockSettings.appConfig.context == null) {
			FileLogger.logMessage("Unable to apply mobile data policy 1");
		} else {
			applyMobileDataPolicy(SureLockSettings.appConfig.context);
		}
		FileLogger.logExit();
	}

	/**
	 * Applies the configured mobile data state through the agent service.
	 */
	public static synchronized void applyMobileDataPolicy(Context context) {
		FileLogger.logEntry();
		// Devices that the cached phone check does not report as phones are skipped.
		if(context == null || !SureLockHelper.isPhoneDeviceCached(context, false)) {
			FileLogger.logMessage("Unable to apply mobile data policy 2");
		} else {
			try {
				// Values 0, 1 and 2 are passed through unchanged, so 2 becomes
				// applyMobileDataState(2). Exceptions from the read or the remote call are logged
				// and not rethrown.
				switch (DeviceSettings.getMobileData(context, DeviceSettings.currentUser)) {
					case 0:
						SureLockApplication.getAgentService(context).applyMobileDataState(0);
						break;
					case 1:
						SureLockApplication.getAgentService(context).applyMobileDataState(1);
						break;
					case 2:
						SureLockApplication.getAgentService(context).applyMobileDataState(2);
						break;
					default:
						FileLogger.logWarning("SharedPreferences is corrupted");
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		FileLogger.logExit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			if(SureLockHelper.startSureLockServices()) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				// A missing active network or a mobile one removes any pending message 134 and
				// posts a new one delayed by LicenseManager.maxEntries. Repeated broadcasts
				// therefore restart the delay instead of stacking messages.
				if(netInfo == null || (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
					HomeScreen.getInstance().getHandler().removeMessages(134);
					HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(134, LicenseManager.maxEntries);
				}

				// Any connected network triggers a license check; its result is not used here.
				if (netInfo != null && netInfo.isConnected()) {
					LicenseManager.isLicenseValid();
				}
			}
		}
		catch(Exception e) {
			FileLogger.logException(e);
		}
	}
}
