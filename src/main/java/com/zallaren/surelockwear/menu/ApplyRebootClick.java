/*
 * Dialog button handler that switches the lock service on, off or into special mode and then
 * reboots through the shared settings instance. The enable flag takes priority: special only
 * matters when enable is false.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.content.DialogInterface;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

final class ApplyRebootClick implements android.content.DialogInterface.OnClickListener{
    final boolean enable;
    final Context context;
    private final boolean special;

    ApplyRebootClick(boolean enable, Context context, boolean special){
        this.enable = enable;
        this.context = context;
        this.special = special;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            if (enable) {
                SureLockApplication.getService(context).setEnabled(true);
            } else {
                if (special) {
                    SureLockApplication.getService(context).enableSpecialMode();
                } else {
                    SureLockApplication.getService(context).setEnabled(false);
                }
                // Recorded only on the disable path, so an enable click never changes the stored
                // special-mode flag.
                SureLockSettings.setSpecialModeEnabled(special);
            }
            SureLockSettings.instance.reboot(context);
        } catch (Exception exception) {
            // Any failure, including one from the service calls, is logged here, and the reboot is
            // skipped if the failure comes before it.
            FileLogger.logException(exception);
        }
    }
}
