/*
 * Handles the server reply that names the product's SKU and its billing public key. On success it
 * stores both on the purchase screen and then acts on reloadSku: true launches the purchase flow
 * directly, false posts an inventory query. A failed result shows the server's reason instead.
 */
package com.zallaren.common.ui;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.SettingsResultListener;

import java.util.Dictionary;
import java.util.List;

class SkuFetchCallback implements SettingsResultListener {

	final SkuFetchThread parent;

	SkuFetchCallback(SkuFetchThread parent) {
		this.parent = parent;
	}

	@Override
	public void onError(Exception ex) {
		parent.purchase.showMessage(ex.getMessage());
	}

	@Override
	public void onSettingsReceived(Dictionary<String, List<String>> o) {
		try {
			String response = CommonUtils.getListItemOrDefault(o, "ResponseResult", 0, String.valueOf(false));
			if (response.equalsIgnoreCase("true")) {
				// Missing fields default to "Unknown" for the SKU and to an empty public key.
				parent.purchase.skuId = CommonUtils.getListItemOrDefault(o, "Responseskuid", 0, "Unknown");
				parent.purchase.billingHelper.publicKey = CommonUtils.getListItemOrDefault(o, "ResponsePKey", 0, "");
				if (parent.reloadSku) {
					// The request code and the extra payload string are passed unchanged to the
					// billing helper, with purchaseFinishedListener receiving the result.
					parent.purchase.billingHelper.launchPurchaseFlow(parent.purchase, parent.purchase.skuId, 121, parent.purchase.purchaseFinishedListener, "1s121sha1");
				} else {
					parent.purchase.handler.post(new SkuFetchRunnable(this));
				}
			} else {
				String errorMessage = CommonUtils.getListItem(o,  "ResponseReason", 0);
				parent.purchase.showMessage(errorMessage);
			}
		} catch (Exception e) {
			parent.purchase.showMessage(e.getMessage());
		}
	}
}
