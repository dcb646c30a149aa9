/*
 * A broadcast receiver whose onReceive does nothing, plus a public static enabled flag that starts
 * false.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WatchfaceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static boolean enabled = false;

}
