/*
 * Background thread that asks the activation server for the SKU of the current product type. It
 * sends organization, mail and phone as form values and puts the product id in the query string.
 */
package com.zallaren.common.ui;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.HttpPostClient;

import java.util.HashMap;
import java.util.Map;

class SkuFetchThread extends Thread {
	
	final SurePurchase purchase;
	/**
	 * Read by SkuFetchCallback: true launches a purchase, false only queries inventory.
	 */
	final boolean reloadSku;
	
	SkuFetchThread(SurePurchase purchase, boolean reloadSku) {
		this.purchase = purchase;
		this.reloadSku = reloadSku;
	}

	@Override
	public void run() {
		try {
			Map<String, String> values = new HashMap<String, String>();
			values.put("OrgName", purchase.organization);
			values.put("UserMail", purchase.email);
			values.put("WorkPhone", purchase.phone);
			
			HttpPostClient.postRequest(ActivationClient.getActivationServerUrl() + "getskubypid.ashx?pid=" + purchase.getProductType(),
					values,
					new SkuFetchCallback(this));
		}  catch (Exception e)  {
			// Request setup or sending errors are shown on the purchase screen.
			purchase.showMessage(e.getMessage());
		}
	}
	
}
