/*
 * On any broadcast, continues only if SureLockUtils.startRequiredServices returns true. It then
 * checks whether the active network is Wi-Fi and, unless the home screen reports busy, recreates
 * the home screen.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.common.SureLockUtils;

/**
 * Receiver that recreates the home screen when a WiFi connection becomes active.
 */
public final class WifiConnectivityReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        try {
           
            if (!SureLockUtils.startRequiredServices())
            {
                return;
            }

            FileLogger.logMessage("WifiConnectivityReceiver");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the info is null and nothing happens; an active non-Wi-Fi
            // network is ignored too.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                if(!HomeScreen.isBusy())
                {
                    HomeScreen.recreateActivity();
                }
            }
           
        } catch (Exception ex) {
            // Every exception is logged here, so onReceive does not throw.
            FileLogger.logException(ex);
        }
    }
}
