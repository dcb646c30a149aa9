/*
 * Yes button handler for the purchase info dialog. onClick is empty, so pressing it only closes
 * the dialog.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class PurchaseInfoOkListener implements android.content.DialogInterface.OnClickListener {
	final PurchaseInfoClickListener clickListener;

	PurchaseInfoOkListener(PurchaseInfoClickListener purchaseinfoclicklistener) {
		clickListener = purchaseinfoclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
