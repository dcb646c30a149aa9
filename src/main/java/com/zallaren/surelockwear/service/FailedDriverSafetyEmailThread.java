/*
 * Sends the failure version of the driver-safety alert on its own thread. The body is the
 * FailedMessageBodyForDriverSafetyEmail template with %macid and %thresholdSpeed filled in,
 * followed by the stored driver-safety header, all inside an HTML list. A successful send clears
 * the driver-safety status; a failed one leaves it unchanged.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class FailedDriverSafetyEmailThread extends Thread {

    final NetworkStateReceiver owner;

    FailedDriverSafetyEmailThread(NetworkStateReceiver owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {

        String message = ImportExportSettings.settingsProvider.context
                .getString(R.string.FailedMessageBodyForDriverSafetyEmail);

        // The threshold text is the configured value, a space, then the email unit; a threshold of
        // 60 with unit U gives "60 U".
        message = message.replace("%macid",
                CommonUtils.getMacAddress2(
                        ImportExportSettings.settingsProvider.context))
                .replace("%thresholdSpeed",
                        ImportExportSettings.settingsProvider
                                .getDriverSafetyThreshold() + " "
                                + ImportExportSettings.settingsProvider
                                        .getDriverSafetyUnitForEmail()
                                + "");

        // The mail is sent only when the filled template is non-empty.
        if (!(CommonUtils.isNullOrEmpty(message))) {
            boolean status = NotificationMailer.sendMail(
                    ImportExportSettings.settingsProvider.getDriverSafetyEmail(),
                    "", "",
                    ImportExportSettings.settingsProvider.context
                            .getString(
                                    R.string.email_alert_for_driverSafety),
                    "<html><body><ul>" + message
                            + SureLockSettings.getDriverSafetyHeader()
                            + "</ul></body></html>",
                    true);

            if (status) {
                SureLockSettings.setDriverSafetyStatus("");
            }

        }

    }

}
