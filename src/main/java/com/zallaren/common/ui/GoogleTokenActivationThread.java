/*
 * Background thread that posts the subscriber's organization, mail and phone, along with the
 * purchase token, order id and product type, to the activation server's token endpoint.
 * GoogleTokenActivationCallback handles the reply.
 */
package com.zallaren.common.ui;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.HttpPostClient;

import java.util.HashMap;
import java.util.Map;

class GoogleTokenActivationThread extends Thread {

	final SurePurchase purchase;
	final String token;
	final String order;

	GoogleTokenActivationThread(SurePurchase purchase, String token, String order) {
		this.purchase = purchase;
		this.token = token;
		this.order = order;
	}

	@Override
	public void run() {
		try {
			// Each value goes under a fixed form field name, and null screen fields are put in as
			// null values.
			Map<String, String> values = new HashMap<String, String>();
			values.put("OrgName", purchase.organization);
			values.put("UserMail", purchase.email);
			values.put("WorkPhone", purchase.phone);
			values.put("GoogleToken", token);
			values.put("GoogleOrder", order);
			values.put("ProductID", purchase.getProductType());

			HttpPostClient.postRequest(ActivationClient.getActivationServerUrl() + "getmeactivationbygoogletoken.ashx",
					values,
					new GoogleTokenActivationCallback(this));
		}  catch (Exception e)  {
			// Failures while building or sending the request are shown as a message on the
			// purchase screen.
			purchase.showMessage(e.getMessage());
		}
	}
}
