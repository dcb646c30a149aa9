/*
 * On the ClearNotifications action, asks the enterprise agent to clear notifications and shows a
 * toast with the result. It also logs the outcome.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;

public class ClearNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (!CommonUtils.isNullOrEmpty(intent.getAction())) {
                // The action is matched case-insensitively; other actions are ignored.
                if (intent.getAction().equalsIgnoreCase("com.zallaren.surelockwear.ClearNotifications")) {
                    try {
                        // The agent answers with a string. Only a value AgentHelper.isTrueString
                        // accepts counts as success; anything else shows the failure toast. A
                        // thrown exception is only logged, with no toast.
                        if (AgentHelper.isTrueString(SureLockApplication.getAgent(context).clearNotifications())) {
                            HomeScreen.showToast(context.getString(R.string.notifications_cleared));
                            FileLogger.logMessage("Notifications cleared successfully");

                        } else {
                            HomeScreen.showToast(context.getString(R.string.clearing_notifications_failed));
                            FileLogger.logMessage("Clearing notifications failed");
                        }
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                }

            }
        }

    }
}
