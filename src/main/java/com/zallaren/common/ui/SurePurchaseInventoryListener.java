/*
 * Handles the billing inventory query result. It first reloads the stored organization, mail and
 * phone onto the purchase screen. If the query succeeded and the inventory holds a valid purchase
 * of the current SKU, it records that purchase as current. It then either consumes the purchase or
 * starts server verification with its token and order id.
 */
package com.zallaren.common.ui;

import com.zallaren.billing.inapp.BillingResult;
import com.zallaren.billing.inapp.Inventory;
import com.zallaren.billing.inapp.InventoryQueryListener;
import com.zallaren.billing.inapp.Purchase;

class SurePurchaseInventoryListener implements InventoryQueryListener {

	final SurePurchase purchase;

	SurePurchaseInventoryListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onInventoryQueried(BillingResult result, Inventory inventory) {
		com.zallaren.common.tool.FileLogger.logMessage("Query inventory finished.");

		// These fields are assigned before any result check, so they are refreshed even when the
		// query fails.
		purchase.organization = ImportExportSettings.settingsProvider.getGoogleInAppOrgName();
		purchase.email = ImportExportSettings.settingsProvider.getGoogleInAppEmailAddress();
		purchase.phone = ImportExportSettings.settingsProvider.getGoogleInAppPhone();
		// A null helper or a failed query ends the handling here without any message.
		if (purchase.billingHelper != null) {
			if (result.isFailure()) {
				return;
			}

			com.zallaren.common.tool.FileLogger.logMessage("Query inventory was successful.");

			Purchase gasPurchase = inventory.getPurchase(purchase.skuId);
			if (gasPurchase != null && purchase.isPurchaseValid(gasPurchase)) {
				purchase.currentPurchase = gasPurchase;

				// Without stored subscriber details the owned purchase is consumed, otherwise it is verified
				if (com.zallaren.common.tool.CommonUtils.isBlank(purchase.organization)) {
					purchase.handler.post(new SurePurchaseRestoreRunnable(this, gasPurchase));
				} else {
					purchase.startVerification(gasPurchase.getToken(), gasPurchase.getOrderId());
				}
			} else {
				com.zallaren.common.tool.FileLogger.logMessage("Initial inventory query finished; enabling main UI.");
			}
		}
	}
}
