/*
 * Background thread that calls setAppsDisabled with true for this app's own package, waits two
 * seconds, then calls it with false for the comma-joined system packages, but only if any are
 * recorded.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

class ApplicationListSyncThread extends Thread {
    final ApplicationList applicationList; 
    ApplicationListSyncThread(ApplicationList applicationList) {
        this.applicationList = applicationList;
    }
    
    @Override
    public void run() {
        try{
            SureLockHelper.setAppsDisabled(SureLockSettings.getSelfPackageName(), true);

            // The pause blocks only this thread, not the caller that started it.
            Thread.sleep(2000);

            if(LicenseManager.systemPackages.size()>0) {
                SureLockHelper.setAppsDisabled(SureLockHelper.joinWithComma(LicenseManager.systemPackages), false);
            }
        }catch(Exception e){
            // Any failure, including interruption during the sleep, is logged and ends the thread
            // with no retry.
            FileLogger.logException(e);
        }
    }
};
