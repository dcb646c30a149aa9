/*
 * Dispatches WiFiCenter work by message code on this handler's thread: 0 redraws the network list,
 * 1000 updates the WiFi state, and any other code is ignored.
 */
package com.zallaren.WiFiCenter;

import android.os.Handler;
import android.os.Message;

class WiFiCenterHandler extends Handler {

    final WiFiCenter center;

    WiFiCenterHandler(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0 : {
                center.redrawNetworkList();
            }
            break;

            case 1000 : {
                center.updateWifiState();
            }
            break;

        }
    }
}
