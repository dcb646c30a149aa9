/*
 * View click handler that closes the purchase screen by finishing its activity.
 */
package com.zallaren.common.ui;

import android.view.View;

class SurePurchaseFinishListener implements View.OnClickListener {

	final SurePurchase purchase;

	SurePurchaseFinishListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onClick(View v) {
		purchase.finish();
	}
}
