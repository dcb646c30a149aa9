/*
 * Dialog button handler that sets the apps-disabled flag, disables all apps and asks the lock
 * service to reboot.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class RebootAfterEnableClick  implements android.content.DialogInterface.OnClickListener {
    private final SurelockSettings settings;

    RebootAfterEnableClick(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Flag and app state change before the reboot call, so they remain even if that remote
        // call fails, which is only logged.
        SureLockSettings.setAppsDisabled(true);
        SureLockHelper.disableAllApps();
        try {
            SureLockApplication.getService(settings).reboot();
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
    }
}
