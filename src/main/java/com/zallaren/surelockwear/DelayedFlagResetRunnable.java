/*
 * Blocks its thread for the configured sleep duration, then clears AppWatchdog.suspended; an
 * interrupt only shortens the wait.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.service.AppWatchdog;

final class DelayedFlagResetRunnable implements Runnable {

    @Override
    public void run() {

        try {
            Thread.sleep(SureLockSettings.getSleepDuration());
        } catch (InterruptedException ex) {
            /* Ignore */
        }

        AppWatchdog.suspended = false;
    }
}
