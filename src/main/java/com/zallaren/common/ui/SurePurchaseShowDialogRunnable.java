/*
 * Runnable that, when posted, asks the purchase activity to show its dialog with id 786.
 */
package com.zallaren.common.ui;

class SurePurchaseShowDialogRunnable implements Runnable {
	
	final SurePurchase purchase;
	
	SurePurchaseShowDialogRunnable(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void run() {
		purchase.showDialog(786);
	}
}
