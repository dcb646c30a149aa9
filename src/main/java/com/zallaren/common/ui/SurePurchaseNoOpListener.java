/*
 * Dialog button handler whose click does nothing beyond the dialog's own default handling.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class SurePurchaseNoOpListener implements DialogInterface.OnClickListener {

	final SurePurchase purchase;

	SurePurchaseNoOpListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
