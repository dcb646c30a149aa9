/*
 * Applies pending Wi-Fi network configurations, then may power-cycle Wi-Fi when it is not
 * connected. This happens only if toggling was requested and both the service and its Wi-Fi
 * manager exist. It then switches Wi-Fi off, waits two seconds, records a marker as the
 * auto-import checksum and switches Wi-Fi back on.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.wifi.manager.WifiConfigManager;

final class WifiToggleThread extends Thread {
    final boolean enableWifiToggle;

    WifiToggleThread(boolean enableWifiToggle){
        this.enableWifiToggle = enableWifiToggle;
    }

    @Override
    public void run() {
        // Runs before the try block and whatever the toggle flag says, so pending networks are
        // applied even when no toggle happens.
        WifiConfigManager.applyPendingNetworks();
        try {
            if (this.enableWifiToggle && SureLockService.instance != null
                    && SureLockService.getWifiManager() != null) {
                FileLogger.logMessage("Toggle wifi states");
                ConnectivityManager connectionManager = (ConnectivityManager) SureLockService.instance
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A missing Wi-Fi network info counts as disconnected.
                if (wifi == null || !wifi.isConnected()) {
                    SureLockService.getWifiManager().setWifiEnabled(false);
                    Thread.sleep(2000L);
                    SureLockSettings.deviceSettings.setAutoImportCheckSum("WiFiConfigInProgress");
                    SureLockService.getWifiManager().setWifiEnabled(true);
                }
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }
}
