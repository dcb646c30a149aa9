/*
 * Opens the BrightnessCheck screen one second after being run and passes the brightness as the
 * "Brightness" extra. Any failure, including an interrupted sleep, is logged rather than thrown.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.BrightnessCheck;

final class BrightnessLauncher implements Runnable {
        final Context context;
        final float brightness;

        BrightnessLauncher(Context context, float brightness){
            this.context = context;
            this.brightness = brightness;
        }

        @Override
        public void run() {
            try {
                // Blocks the running thread for a full second, so running this on the UI thread
                // would freeze it.
                Thread.sleep(1000);
                context.startActivity(new Intent(context,
                        BrightnessCheck.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
                        "Brightness", brightness));
            } catch(Throwable ex) {
                FileLogger.logException(ex);
            }
        }
    }
