/*
 * Reboots the device ten seconds after a broadcast, but only when the shared settings provider
 * exists and reports scheduled reboots enabled; otherwise it logs and returns. The user is warned
 * with a toast, and logs are flushed before the delayed reboot call is queued.
 */
package com.zallaren.common.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zallaren.common.ui.ImportExportSettings;

public class ScheduledRebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.logEntry();

        try {
            // A null provider skips everything, with no log line.
            if (ImportExportSettings.settingsProvider != null) {
                if (ImportExportSettings.settingsProvider.isScheduledRebootEnabled()) {
                    FileLogger.logMessage("Scheduled reboot in progress device will reboot in 10 seconds");

                    Toast.makeText(context, "Scheduled reboot in progress device reboot in 10 seconds",
                            Toast.LENGTH_LONG).show();
                    FileLogger.flush();

                    // 10000 ms must match the "10 seconds" in the log and toast text; the wait runs
                    // on the main looper's queue, so onReceive returns at once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> ImportExportSettings.settingsProvider.reboot(context), 10000);
                } else {
                    FileLogger.logMessage("Scheduled reboot not enabled");
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }

        FileLogger.logExit();
    }

}
