/*
 * Passes every received broadcast on as a delayed status bar overlay message with code 1001, using
 * the receiving context.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.surelockwear.statusbar.StatusBarOverlay;

public class TimeChangeReceiver extends BroadcastReceiver {
    private static TimeChangeReceiver instance = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        StatusBarOverlay.sendDelayedMessage(context, 1001);
    }
}
