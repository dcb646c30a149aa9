/*
 * Logs the delay, sleeps for it, then asks the application to restart; an interrupt during the
 * sleep skips the restart and is only logged.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;

/**
 * Simple runnable that waits for a time before restarting the
 * application.
 * 
 *
 */
class RestartTask implements Runnable
{
    RestartTask(SureLockApplication parent, int delay)
    {
        this.application = parent;
        this.delayMillis = delay;
    }

    final int delayMillis;
    final SureLockApplication application;

    @Override
    public void run()
    {
        try
        {
            // Integer division truncates, so a 2500 ms delay logs "2 secs".
            FileLogger.logMessage("Restarting after " + delayMillis / 1000 + " secs");
            FileLogger.flush();
            Thread.sleep(delayMillis);
            application.restartApp();
        } catch (InterruptedException e)
        {
            FileLogger.logException(e);
        }

        // Runs on both paths, including after an interrupt.
        FileLogger.flush();

    }

}
