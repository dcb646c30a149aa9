/*
 * Timer task that runs when available memory falls below the configured threshold. It shows an
 * overlay with a cleanup title, kills background apps through MemoryManager, then dismisses the
 * overlay.
 */
package com.zallaren.surelockwear.common;

import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.GenericOverlay;
import com.zallaren.surelockwear.SureLockSettings;

import java.util.TimerTask;

final class MemoryCleanupTask extends TimerTask {
    @Override
    public void run() {
        try {
            // getAvailableMemoryPercent returns 101 when total memory is unknown, so that case
            // skips cleanup unless the threshold exceeds 101.
            if (MemoryManager.getAvailableMemoryPercent() < SureLockSettings.getThresholdMemory()) {
                FileLogger.logMessage("Clearing background processes");
                SureLockSettings.deviceSettings.context.startActivity(new Intent(
                        SureLockSettings.deviceSettings.context, GenericOverlay.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_FROM_BACKGROUND)
                        .putExtra("TITLE", "Killing all background processes"));
                MemoryManager.killBackgroundApps();
                GenericOverlay.dismissOverlay();
            }

        } catch (Throwable e) {
            // Catching everything keeps the timer alive, since an exception escaping a TimerTask
            // cancels its Timer.
            FileLogger.logException(e);
        }

    }
}
