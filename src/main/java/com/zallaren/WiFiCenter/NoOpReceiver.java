/*
 * Holds a WiFiCenter reference, but its onReceive returns at once, so any broadcast delivered to
 * it has no effect.
 */
package com.zallaren.WiFiCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that ignores every broadcast it gets.
 */
class NoOpReceiver extends BroadcastReceiver {

    final WiFiCenter center;

    NoOpReceiver(WiFiCenter wiFiCenter) {
        center = wiFiCenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
