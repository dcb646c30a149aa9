/*
 * Timer task that hands a stored context and volume broadcast intent to
 * VolumeStateReceiver.handleVolumeBroadcast when the timer fires, so the broadcast is handled
 * later rather than at once.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

class VolumeStateTask extends TimerTask {
    final VolumeStateReceiver receiver;
    final Context context;
    final Intent intent;

    VolumeStateTask(VolumeStateReceiver volumeStateReceiver, Context context, Intent intent) {
        this.receiver = volumeStateReceiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        VolumeStateReceiver.handleVolumeBroadcast(context, intent);
    }
}
