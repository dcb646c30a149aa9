/*
 * Background thread that starts device activation through the activation client. It passes the
 * pending activation message with the stored id type, sync URL and token, and
 * LicenseResponseHandler receives the response.
 */
package com.zallaren.common.ui;

import android.os.Handler;

import com.zallaren.common.tool.ActivationClient;

class SurePurchaseBillingThread extends Thread {

    final SurePurchase purchase;
    final Handler handler;

    SurePurchaseBillingThread(SurePurchase purchase, Handler handler) {
        this.purchase = purchase;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            ActivationClient.activateDevice(
                SurePurchase.pendingMessage,
                ImportExportSettings.settingsProvider.getActPrefIdType(),
                ImportExportSettings.settingsProvider.getSyncUrl(),
                ImportExportSettings.settingsProvider.getSyncToken(),
                purchase,
                ImportExportSettings.settingsProvider,
                new LicenseResponseHandler(this));
        } catch (Exception e) {
        	// Exceptions thrown while starting the request go to reportActivationError together
        	// with the handler given to this thread.
        	purchase.reportActivationError(handler, e);
        }
    }

}
