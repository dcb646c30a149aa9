/*
 * Handles the server reply to a purchase-token activation request. A "true" result closes the
 * progress dialog with what 1002 and hands the returned activation code to the purchase screen.
 * Any other result posts a runnable that consumes the current purchase, then shows the server's
 * reason.
 */
package com.zallaren.common.ui;

import com.zallaren.common.tool.SettingsResultListener;

import java.util.Dictionary;
import java.util.List;

class GoogleTokenActivationCallback implements SettingsResultListener {

	final GoogleTokenActivationThread parent;

	GoogleTokenActivationCallback(GoogleTokenActivationThread parent) {
		this.parent = parent;
	}

	@Override
	public void onError(Exception ex) {
		parent.purchase.showMessage(ex.getMessage());
	}

	@Override
	public void onSettingsReceived(Dictionary<String, List<String>> o) {
		try {
			String response = com.zallaren.common.tool.CommonUtils.getListItemOrDefault(o, "ResponseResult", 0, String.valueOf(false));
			if(response.equalsIgnoreCase("true")) {
				// A missing code falls back to the literal "INVALID", which is still passed on.
				String activationCode = com.zallaren.common.tool.CommonUtils.getListItemOrDefault(o, "ResponseActivationCode", 0, "INVALID");
				parent.purchase.handler.sendEmptyMessage(1002);
				parent.purchase.setPurchaseTarget(activationCode);
			} else {
				String errorMessage = com.zallaren.common.tool.CommonUtils.getListItem(o,  "ResponseReason", 0);
				// Consumption is posted to the purchase handler's looper rather than run inside
				// this callback.
				parent.purchase.handler.post(new GoogleTokenActivationRunnable(this));
				parent.purchase.showMessage(errorMessage);
			}
		} catch (Exception e) {
			parent.purchase.showMessage(e.getMessage());
		}
	}
}
