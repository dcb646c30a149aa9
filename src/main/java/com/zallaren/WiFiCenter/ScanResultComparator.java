/*
 * Orders WifiNetworkEntry items so that entries for which WiFiCenter.isConnectedTo is true come
 * before the others. It compares the booleans as strings with the arguments swapped. For network1
 * connected and network2 not, "false".compareTo("true") is negative, so network1 sorts first.
 */
package com.zallaren.WiFiCenter;

import java.util.Comparator;

class ScanResultComparator implements Comparator {

    final WiFiCenter center;

    ScanResultComparator(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }

    public int compareByConnection(WifiNetworkEntry network1,
                               WifiNetworkEntry network2) {
        // the currently connected network sorts first
        return  String.valueOf(WiFiCenter.isConnectedTo(network2.getSsid(), center.wifiManager)).
                compareTo(String.valueOf(WiFiCenter.isConnectedTo(network1.getSsid(), center.wifiManager)));
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByConnection((WifiNetworkEntry) object1,
                (WifiNetworkEntry) object2);
    }
}
