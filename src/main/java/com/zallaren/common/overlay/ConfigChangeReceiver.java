/*
 * Rebuilds the floating buttons when the device configuration changes, passing reloadHome true so
 * that the receiver stays registered while the buttons are re-added at the positions saved for the
 * new orientation.
 */
package com.zallaren.common.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigChangeReceiver extends BroadcastReceiver {

    final OverlayView overlay;
    ConfigChangeReceiver(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //Re-create the buttons for the new configuration
        overlay.showOverlay(context.getApplicationContext(),true);
    }
    
   
}
