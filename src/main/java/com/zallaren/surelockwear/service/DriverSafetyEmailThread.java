/*
 * Sends one speeding alert email off the location callback thread, with body and messageText
 * joined inside an HTML list. A failed send stores messageText as the driver-safety status, and a
 * successful one clears it. Nothing is sent when body is null or empty.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class DriverSafetyEmailThread extends Thread {
    final DriverSafetyLocationReceiver owner;

    final String body;

    final String date;

    final String messageText;

    DriverSafetyEmailThread(DriverSafetyLocationReceiver owner, String body,
            String date, String messageText) {
        super();
        this.owner = owner;
        this.body = body;
        this.date = date;
        this.messageText = messageText;
    }

    @Override
    public void run() {

        if (!CommonUtils.isNullOrEmpty(body)) {
            boolean status = NotificationMailer.sendMail(
                    ImportExportSettings.settingsProvider.getDriverSafetyEmail(),
                    "", "",
                    ImportExportSettings.settingsProvider.context
                            .getString(
                                    R.string.email_alert_for_driverSafety),
                    "<html><body><ul>" + body + messageText + "</ul></body></html>",
                    true);

            if (!status) {
                // messageText is the header plus timestamp that sendDriverSafetyEmail() already
                // stored, so a failure leaves that status in place.
                SureLockSettings.setDriverSafetyStatus("" + messageText);
            } else {
                SureLockSettings.setDriverSafetyStatus("");
            }
        }

    }
}
