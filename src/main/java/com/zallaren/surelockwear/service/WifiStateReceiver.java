/*
 * Handles Wi-Fi state broadcasts and offers Wi-Fi availability and URL reachability checks.
 * isWifiAvailable caches whether the device has Wi-Fi support, computing it once through
 * detectWifiState. When a broadcast finds Wi-Fi connected, onReceive notifies WifiSettings, then
 * either restarts auto-import through retryActivation after a pending Wi-Fi setup or asks the home
 * screen handler to load the home page. Each broadcast that passes the startup check also
 * reschedules message 134 on the home screen handler after LicenseChecker.timeoutMillis.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zallaren.WiFiCenter.WifiSettings;
import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LauncherGridAdapter;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WifiStateReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first successful detection; this class never resets it afterwards.
     */
    private static Boolean cachedWifiState;

    /**
     * When detection finds no context it returns false without caching, so a later call tries
     * again.
     */
    public static boolean isWifiAvailable() {
        if (WifiStateReceiver.cachedWifiState == null)
            return WifiStateReceiver.detectWifiState();
        return WifiStateReceiver.cachedWifiState.booleanValue();
    }

    /**
     * Sends a HEAD request to the given url over plain http.
     *
     * @param url
     * @param timeout connect and read timeout in milliseconds
     * @return true if the response code is between 200 and 399
     */
    public static boolean pingUrl(String url, int timeout) {
        url = url.replaceFirst("https", "http");
        boolean value = false;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept-Encoding", "");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            // getResponseCode sends the request. Timeouts and connection failures throw
            // IOException and give false.
            int responseCode = connection.getResponseCode();

            FileLogger.logMessage("ping:" + (((200 <= responseCode) && (responseCode <= 399))));
            FileLogger.logMessage("ping Response code:" + responseCode);

            if((200 <= responseCode) && (responseCode <= 399))
            {
                value = true;
            }
        } catch (IOException exception) {
            FileLogger.logMessage("Exception in ping() method:" + exception);
            value = false;
            FileLogger.logMessage("ping :" + value);
        }
        return value;

    }

    /**
     * Helper function to retry activation in background thread by periodically checking for connectivity with activate server
     */
    private void retryActivation() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean keepTrying = true;
                // Each failure adds 2000 ms before sleeping, so failed pings wait 4, 6, 8, 10 and
                // 12 seconds and the loop stops after the fifth. Every ping may also take up to 15
                // seconds. Success and exhaustion both restart auto-import; exhaustion does it in
                // the finally block.
                int sleep = 2000;
                try {
                    while (keepTrying && sleep <= 10000) {
                        if (pingUrl("http://activate.licensing.example", 15000)) {
                            AutoImportThread.disable();
                            AutoImportThread.enable(SettingsStore.settings, SureLockService.getDatabase(), SettingsStore.settings.getAutoImportTime());
                            keepTrying = false;
                        } else {
                            sleep += 2000;
                            FileLogger.logMessage("Failed to ping activation server retrying after " + sleep + " secs");
                            Thread.sleep(sleep);
                        }
                    }
                } catch (Throwable t) {
                    FileLogger.logException(t);
                } finally {
                    if (sleep > 10000) {
                        FileLogger.logMessage("Failed to connect to activation server");
                        AutoImportThread.disable();
                        AutoImportThread.enable(SettingsStore.settings, SureLockService.getDatabase(), SettingsStore.settings.getAutoImportTime());
                    }
                }
            }
        }).start();
    }

    private final static boolean detectWifiState() {
        try {
            // Prefers the running service as context and falls back to the application context.
            Context context = SureLockService.instance == null ? SettingsStore.settings.appContext : SureLockService.instance;
            if (context != null) {
                Object wifiManager = context.getSystemService(Context.WIFI_SERVICE);
                // Requires a Wi-Fi system service and the Wi-Fi hardware feature. A non-null Wi-Fi
                // network entry then marks Wi-Fi as supported, whether or not it is connected.
                if (wifiManager != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                        WifiStateReceiver.cachedWifiState = true;
                    } else {
                        WifiStateReceiver.cachedWifiState = false;
                    }
                } else {
                    WifiStateReceiver.cachedWifiState = false;
                }

                return WifiStateReceiver.cachedWifiState;
            }
            return false;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return false;
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        try {
            if (!SureLockUtils.startRequiredServices())
            {
                return;
            }
            FileLogger.logMessage("WifiStateReceiver");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks the Wi-Fi network itself, not whichever network is active.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                WifiSettings.onWifiConnected(context);
                // Clearing the pending state first means a later connection does not start
                // activation again.
                if (SettingsStore.settings.getPendingState().equalsIgnoreCase("WiFiConfigInProgress")) {
                    SettingsStore.settings.setPendingState("");
                    // Retry activation
                    retryActivation();
                } else if (!LauncherGridAdapter.imageCached) {
                    // Setting imageCached means message 111 is posted after 500 ms only once. It
                    // also needs network-connectivity detection enabled and a live home screen
                    // handler.
                    if (SettingsStore.settings != null && SettingsStore.settings.isDetectNetworkConnectivity() && HomeScreen.getInstance()!=null && HomeScreen.getInstance().getHandler()!=null) {
                        Toast.makeText(context, "Connectivity gained.Loading Home Page.", Toast.LENGTH_SHORT).show();
                        LauncherGridAdapter.imageCached = true;
                        HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(111, 500);
                    }
                }
            }
            // Reached for every broadcast that passes the startup check, connected or not.
            // Removing first leaves a single pending 134; a null home screen throws and the
            // exception is logged.
            HomeScreen.getInstance().getHandler().removeMessages(134);
            HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(134, LicenseChecker.timeoutMillis);
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
}
