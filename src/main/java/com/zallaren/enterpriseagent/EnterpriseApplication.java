/*
 * Process start-up hook that sends logs, then writes a start banner to the file log; a failure in
 * either step is only printed, not rethrown.
 */
package com.zallaren.enterpriseagent;

import android.app.Application;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

public class EnterpriseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            CommonUtils.sendLogs(getApplicationContext());
            FileLogger.logMessage("*******************Started EnterpriseAgent Application*******************");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
