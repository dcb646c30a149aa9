/*
 * When the timeout dialog closes, turns the idle timeout off if limiting is enabled and the idle
 * value is below the system screen-off timeout, then rechecks the system timeout.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class TimeoutDismissListener implements android.content.DialogInterface.OnDismissListener {
    private final TimeoutSettings timeoutSettings;

    TimeoutDismissListener(TimeoutSettings ssettings){
        this.timeoutSettings = ssettings;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        if (SureLockSettings
                .shouldLimitIdleTimeout() && DeviceSettings
                .getIdleTimeout(timeoutSettings, timeoutSettings.userName) < SureLockHelper
                .getScreenOffTimeout()) {
            DeviceSettings.setIdleTimeoutEnabled(timeoutSettings, timeoutSettings.userName,
                    false);
        }
        // Runs whether or not the idle timeout was just disabled, and after that change.
        SureLockHelper.checkSystemTimeoutWithTag(timeoutSettings,
                timeoutSettings.userName);
    }
}
