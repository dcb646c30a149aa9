/*
 * Runs when billing setup completes: a failure is shown with the result text, and a success starts
 * a license check without reload if the billing helper still exists.
 */
package com.zallaren.common.ui;

import com.zallaren.billing.inapp.BillingResult;
import com.zallaren.billing.inapp.SetupFinishedListener;

class SurePurchaseBillingSetupListener implements SetupFinishedListener {

	final SurePurchase purchase;

	SurePurchaseBillingSetupListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if (!result.isSuccess()) {
			purchase.showMessage("Problem setting up in-app billing: " + result);
			return;
		}

		if (purchase.billingHelper != null) {
			purchase.runLicenseCheck(false);
		}
	}
}
