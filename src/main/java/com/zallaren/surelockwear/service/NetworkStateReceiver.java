/*
 * Starts a FailedDriverSafetyEmailThread on a connectivity broadcast when the device is connected
 * and a driver safety status is stored.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockSettings;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Used to get a connectivity event broadcast.
     */
    public void onReceive(Context context, Intent intent)  {
        try {
            // Connectivity is read through the settings provider's context rather than the
            // broadcast's context. A null active network counts as disconnected.
            ConnectivityManager connMgr = (ConnectivityManager) ImportExportSettings.settingsProvider.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if(isConnected && !CommonUtils.isNullOrEmpty(SureLockSettings.getDriverSafetyStatus())) {
                // A new thread starts for each qualifying broadcast, so several broadcasts in a
                // row can start several threads.
                FailedDriverSafetyEmailThread failedDriverSafetyEmail = new FailedDriverSafetyEmailThread(this);
                failedDriverSafetyEmail.start();
            }
        }
        catch(Exception e) {
            FileLogger.logException(e);
        }
    }
}
