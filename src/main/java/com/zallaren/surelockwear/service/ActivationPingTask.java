/*
 * Pings the activation endpoint in a loop with a growing delay, and restarts the auto-import
 * thread once a ping succeeds or the retries run out. Any thrown error is logged and ends the task
 * without another attempt.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.AutoImportThread;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class ActivationPingTask implements Runnable {
    final WifiStateReceiver receiver;

    ActivationPingTask(WifiStateReceiver wifiStateReceiver) {
        this.receiver = wifiStateReceiver;
    }

    @Override
    public void run() {
        // Each failure adds 2000 before sleeping, so the waits run 4000, 6000, 8000, 10000 and
        // 12000 ms, and the fifth failure pushes the count past 10000 and ends the loop.
        int retryCount = 2000;
        int maxRetryInSec = 10000;

        boolean shouldRetry = true;
        while (shouldRetry && retryCount <= maxRetryInSec) {
            try {
                if (WifiStateReceiver.pingUrl("http://activate.example", 0xf * 0x3e8)) {
                    shouldRetry = false;
                    AutoImportThread.disable();
                    AutoImportThread.enable(SureLockSettings.appConfig, SureLockService.getDatabase(), SureLockSettings.appConfig.getAutoImportTime());
                } else {
                    retryCount += 0x7d0;
                    FileLogger.logMessage("Failed to ping activation server retrying after " + retryCount + " secs");
                    Thread.sleep(retryCount);
                }
            } catch (Throwable th) {
                FileLogger.logException(th);
                return;
            } finally {
                // Runs after every attempt, including one that throws, but restarts auto-import
                // only once the retry limit has been passed.
                if (retryCount > maxRetryInSec) {
                    FileLogger.logMessage("Failed to connect to activation server");
                    AutoImportThread.disable();
                    AutoImportThread.enable(SureLockSettings.appConfig, SureLockService.getDatabase(), SureLockSettings.appConfig.getAutoImportTime());
                }
            }
        }
    }
}
