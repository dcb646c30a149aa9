/*
 * Completes a purchase flow. It stops if the billing helper is gone, and shows an error for a
 * failed or unverifiable purchase. For a purchase of the current SKU it stores the order id and
 * token in settings and starts verification.
 */
package com.zallaren.common.ui;

import com.zallaren.billing.inapp.BillingResult;
import com.zallaren.billing.inapp.Purchase;
import com.zallaren.billing.inapp.PurchaseFinishedListener;

class SurePurchasePurchaseFinishedListener implements PurchaseFinishedListener {

	final SurePurchase purchase;

	SurePurchasePurchaseFinishedListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	/**
	 * The parameter named purchase shadows the field, so the purchase screen is reached as
	 * this.purchase.
	 */
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		com.zallaren.common.tool.FileLogger.logMessage("Purchase finished: " + result + ", purchase: " + purchase);

		if (this.purchase.billingHelper == null) {
			return;
		}

		if (result.isFailure()) {
			this.purchase.showMessage("Error purchasing: " + result);
			return;
		}

		if (!this.purchase.isPurchaseValid(purchase)) {
			this.purchase.showMessage("Error purchasing. Authenticity verification failed.");
			return;
		}

		com.zallaren.common.tool.FileLogger.logMessage("Purchase successful.");

		// A purchase of any other SKU passes the checks above but is then ignored.
		if (purchase.getSku().equals(this.purchase.skuId)) {
			this.purchase.currentPurchase = purchase;

			// Order id and token are persisted before verification starts;
			// SurePurchaseLoadingListener clears both again.
			ImportExportSettings.settingsProvider.setGoogleInAppOrderId(purchase.getOrderId());
			ImportExportSettings.settingsProvider.setGoogleInAppPurchaseToken(purchase.getToken());
			this.purchase.startVerification(purchase.getToken(), purchase.getOrderId());
		}
	}
}
