package com.zallaren.common.ui;

import android.content.DialogInterface;

/**
 * Finishes the SurePurchase activity when the dialog's positive button is clicked.
 *
 */
class CloseDialogListener2 implements DialogInterface.OnClickListener {

	final PurchaseClickListener clickListener;
	
	CloseDialogListener2(PurchaseClickListener listener){
		clickListener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishes the screen whichever button fired, since which is not checked.
		clickListener.purchaseScreen.finish();
	}

}
