/*
 * Runs on its own thread to disable the packages stored in settings, then, after a pause,
 * re-enable the license manager's system packages.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

class ApplyAppListThread extends Thread {

    final DisableApplicationsList list;

    ApplyAppListThread(DisableApplicationsList list) {
        this.list = list;
    }

    @Override
    public void run() {
        try {
            // Disabling runs first, so any system package that is also in the disabled list ends
            // up enabled by the later call.
            SureLockHelper.setAppsDisabled(SureLockSettings.getDisabledPackages(), true);

            // The sleep blocks only this thread. An InterruptedException here is caught below and
            // skips the re-enable step.
            Thread.sleep(2000);

            // Re-enable the system packages after disabling the list
            if (LicenseManager.systemPackages.size() > 0)
                SureLockHelper.setAppsDisabled(
                        SureLockHelper.joinSetWithComma(LicenseManager.systemPackages),
                        false);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
