/*
 * Dialog button handler that switches WiFi on: it ticks the center's wifiToggle, then passes that
 * toggle to WiFiCenter.onClick as a user tap would.
 */
package com.zallaren.WiFiCenter;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    
    final WiFiCenter center;
    
    DialogClickListener(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        center.wifiToggle.setChecked(true);
        center.onClick(center.wifiToggle);
    }
}
