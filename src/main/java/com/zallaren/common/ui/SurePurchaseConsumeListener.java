/*
 * Logs the outcome of consuming a purchase and shows an error message on failure; success is only
 * logged.
 */
package com.zallaren.common.ui;

import com.zallaren.billing.inapp.BillingResult;
import com.zallaren.billing.inapp.ConsumeFinishedListener;
import com.zallaren.billing.inapp.Purchase;

class SurePurchaseConsumeListener implements ConsumeFinishedListener {

	final SurePurchase purchase;

	SurePurchaseConsumeListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	/**
	 * The parameter named purchase shadows the field, so the purchase screen is reached as
	 * this.purchase.
	 */
	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		com.zallaren.common.tool.FileLogger.logEntry();
		com.zallaren.common.tool.FileLogger.logMessage("Consumption finished. Purchase: " + purchase + ", result: " + result);

		// Once the billing helper is null nothing more is reported, and the exit log entry is
		// skipped too.
		if (this.purchase.billingHelper == null) {
			return;
		}

		if (result.isSuccess()) {
			com.zallaren.common.tool.FileLogger.logMessage("Consumption successful. Provisioning.");
		} else {
			this.purchase.showMessage("Error while consuming: " + result);
		}

		com.zallaren.common.tool.FileLogger.logExit();
	}
}
