/*
 * Runnable posted after a rejected token activation; it asks the billing helper to consume the
 * purchase screen's current purchase, if one is set.
 */
package com.zallaren.common.ui;

class GoogleTokenActivationRunnable implements Runnable {
	
	final GoogleTokenActivationCallback parent;

	GoogleTokenActivationRunnable(GoogleTokenActivationCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		/* Mark the purchase as consumed */
		if(parent.parent.purchase.currentPurchase != null) {
			parent.parent.purchase.billingHelper.consume(parent.parent.purchase.currentPurchase, parent.parent.purchase.consumeListener);
		}
	}
}
