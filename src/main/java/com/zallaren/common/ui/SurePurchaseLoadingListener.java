/*
 * Dialog button handler that shows a loading progress dialog and saves the entered organization,
 * mail and phone. It clears any stored purchase token and order id, then runs a license check with
 * reload.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.os.Message;

class SurePurchaseLoadingListener implements DialogInterface.OnClickListener {

    final SurePurchase purchase;

    SurePurchaseLoadingListener(SurePurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Show a progress dialog
        purchase.handler.sendMessage(Message.obtain(purchase.handler, 1001, "Loading"));

        ImportExportSettings.settingsProvider.setGoogleInAppOrgName(purchase.organization);
        ImportExportSettings.settingsProvider.setGoogleInAppEmailAddress(purchase.email);
        ImportExportSettings.settingsProvider.setGoogleInAppPhone(purchase.phone);
        ImportExportSettings.settingsProvider.setGoogleInAppPurchaseToken("");
        ImportExportSettings.settingsProvider.setGoogleInAppOrderId("");

        purchase.runLicenseCheck(true);
    }

}
