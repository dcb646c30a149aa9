/*
 * Posted by SkuFetchCallback to run the billing inventory query on the handler's thread, with
 * results going to inventoryListener.
 */
package com.zallaren.common.ui;

class SkuFetchRunnable implements Runnable {

	final SkuFetchCallback parent;

	SkuFetchRunnable(SkuFetchCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.purchase.billingHelper.queryInventory(parent.parent.purchase.inventoryListener);
	}
}
