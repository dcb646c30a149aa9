/*
 * Applies pending Wi-Fi networks first. Then, if the service and its Wi-Fi manager exist and Wi-Fi
 * is not connected, it turns Wi-Fi off, waits two seconds, sets the auto import checksum to
 * "WiFiConfigInProgress" and turns Wi-Fi on again. Any failure in the toggle is logged.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.wifi.manager.WifiConfigManager;

final class WifiToggleThread extends Thread {
	@Override
	public void run() {
		WifiConfigManager.applyPendingNetworks();
		try {
			if (SureLockService.instance != null && SureLockService.getWifiManager() != null) {

				FileLogger.logMessage("Toggle wifi states");

				ConnectivityManager conManager = (ConnectivityManager) (SureLockService.instance.getSystemService(Context.CONNECTIVITY_SERVICE));
				NetworkInfo mNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Missing Wi-Fi NetworkInfo counts as disconnected, so the toggle still runs.
				if (mNetwork == null || mNetwork.isConnected() == false) {
					SureLockService.getWifiManager().setWifiEnabled(false);
					Thread.sleep(2000);
					SureLockSettings.appConfig.setAutoImportCheckSum("WiFiConfigInProgress");
					SureLockService.getWifiManager().setWifiEnabled(true);
				}
			}
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}
}
