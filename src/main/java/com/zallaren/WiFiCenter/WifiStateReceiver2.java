/*
 * Keeps WiFiCenter's flags and screen in step with WiFi broadcasts, branching on the intent
 * action. Scan results trigger a rescan unless center.scanning is set, plus a throttled
 * scheduleRefresh. WIFI_STATE_CHANGED marks WiFi as enabled and shows the scan controls, and
 * connectivity changes set connecting and refresh. Supplicant state changes start a scan and label
 * the list entry matching lastSsid with its detailed connection state. A separate check after the
 * chain handles WIFI_STATE_CHANGED a second time, and any exception is logged, which stops the
 * rest of that broadcast's handling.
 */
package com.zallaren.WiFiCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.StringIds;

import java.util.Calendar;

class WifiStateReceiver2 extends BroadcastReceiver {

    final WiFiCenter center;

    WifiStateReceiver2(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action =intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // only rescan when not already flagged as scanning
                if (!center.scanning)
                    WifiNetworkScanner.scanNetworks(center.wifiManager);

                // lastScanTime is -1 when unset. For example, with results at 0 s, 4 s, 12 s and
                // 13 s, refreshes happen at 0, 12 and 13, because the reset at 12 makes the result
                // at 13 a first result again.
                if (center.lastScanTime == -1) {
                    // first scan result since the timer was reset
                    center.lastScanTime = Calendar.getInstance().getTimeInMillis();
                    center.scheduleRefresh();
                } else if (Calendar.getInstance().getTimeInMillis() - center.lastScanTime > 10000L) {
                    // more than 10 seconds since the last refresh: refresh again and reset the timer
                    center.scheduleRefresh();
                    center.lastScanTime = -1;
                }
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // WiFi either enabled, disabled or is currently doing one of
                // these
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLING : {
                        center.wifiEnabled = true;
                    }
                    break;

                    case WifiManager.WIFI_STATE_ENABLED : {
                        center.wifiEnabled = true;
                        center.scanButton.setVisibility(View.VISIBLE);
                        center.scanButton.startAnimation(center.scanAnimation);
                        center.wifiToggle.setChecked(true);
                        center.addNetworkButton.setVisibility(View.VISIBLE);
                        // Scan controls appear and a scan starts only once the radio reports
                        // ENABLED; ENABLING only sets the flag.
                        center.wifiManager.startScan();
                    }
                    break;

                }

            }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connManager = (ConnectivityManager) center.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = connManager.getAllNetworkInfo();

                for (NetworkInfo ni : info) {
                    if (ni.getTypeName().contentEquals("WIFI")) {
                        NetworkInfo.State innerState = ni.getState();

                        if (innerState == NetworkInfo.State.CONNECTED) {
                            // On CONNECTED, connecting is set and scanning cleared before the
                            // rescan; on DISCONNECTED, only connecting is cleared. Other states,
                            // such as CONNECTING, change nothing here.
                            center.connecting = true;
                            center.scanning = false;
                            WifiNetworkScanner.scanNetworks(center.wifiManager);
                            center.scheduleRefresh();
                        }
                        if (innerState == NetworkInfo.State.DISCONNECTED) {
                            center.connecting = false;

                            // redraw the network list
                            center.scheduleRefresh();
                        }
                    }
                }
            }
            else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            {

            }
            else if(action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION))
            {

            }
            else if(action.equalsIgnoreCase(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))
            {
                WifiManager wifiMgr = center.wifiManager;
                // Each supplicant state change starts a new scan while WiFi is enabled; the log
                // lines only record which case ran.
                if (wifiMgr.isWifiEnabled()) {
                    Log.d("WLAN-RECEIVER", "Wifi enabled");
                    center.wifiManager.startScan();
                } else {
                    Log.d("WLAN-RECEIVER", "Wifi not ready");
                }
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


                // Labels only the first entry in WiFiCenter.networkList whose SSID equals
                // lastSsid, using setKey with a string from getStringById for the detailed state.
                // The labeled break ends the search after that entry, whatever its state. Setting
                // scanning to true stops the scan-result branch from rescanning while the attempt
                // is followed.
                if(!CommonUtils.isNullOrEmpty(center.lastSsid)) {
                    position:
                    {

                        for (WifiNetworkEntry entry : WiFiCenter.networkList) {
                            if (center.lastSsid.equals(entry.getSsid())) {
                                center.scanning = true;
                                if (info.getDetailedState() == NetworkInfo.DetailedState.AUTHENTICATING) {
                                    entry.setKey(center.getStringById(StringIds.authenticating));
                                } else if (info.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                                    entry.setKey(center.getStringById(StringIds.obtainingipaddress));
                                    Toast.makeText(center.getApplicationContext(), center.wifiManager.getConnectionInfo().getSSID(), Toast.LENGTH_LONG).show();
                                } else if (info.getDetailedState() == NetworkInfo.DetailedState.SCANNING) {
                                    entry.setKey(center.getStringById(StringIds.searching));
                                } else if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
                                    entry.setKey(center.getStringById(StringIds.connecting));
                                } else if (info.getDetailedState() == NetworkInfo.DetailedState.FAILED || info.getDetailedState() == NetworkInfo.DetailedState.IDLE) {
                                    // FAILED or IDLE ends tracking: lastSsid is emptied so later
                                    // supplicant events skip this block, scanning is cleared and a
                                    // failure toast is shown.
                                    entry.setKey(center.getStringById(StringIds.failed));
                                    center.lastSsid = "";
                                    center.scanning = false;

                                    Toast.makeText(center.getApplicationContext(), center.getStringById(StringIds.failedtoconnect), Toast.LENGTH_LONG).show();

                                }
                                break position;
                            }
                        }
                    }
                }
                // A refresh is scheduled on every supplicant change, even when no entry matched.
                center.scheduleRefresh();
            }
            // This check is not part of the else-if chain, so a WIFI_STATE_CHANGED broadcast runs
            // both the switch above and this block.
            if (action.equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // If the active network is WiFi and the radio is enabled, the toggle is checked
                // and lastScanTime is reset so the next scan result refreshes at once, and a scan
                // starts. Otherwise, and only when the radio is off, the toggle is cleared, the
                // scan controls hidden and the network table reset. A non-WiFi active network with
                // WiFi still enabled changes nothing.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WIFI is connected
                    if(center.wifiManager.isWifiEnabled()) {
                        center.wifiToggle.setChecked(true);
                        center.lastScanTime = -1;
                        center.wifiEnabled = true;
                        center.wifiManager.startScan();
                        center.scanButton.setVisibility(View.VISIBLE);
                        center.scanButton.startAnimation(center.scanAnimation);
                    }
                }
                else {
                    // WIFI is disconnected
                    if(!center.wifiManager.isWifiEnabled()) {
                        center.wifiToggle.setChecked(false);
                        center.wifiEnabled = false;
                        center.scanButton.clearAnimation();
                        center.scanButton.setVisibility(View.INVISIBLE);
                        center.resetNetworkTable();
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
