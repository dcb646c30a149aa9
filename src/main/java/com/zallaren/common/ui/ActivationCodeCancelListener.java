/*
 * Negative-button handler for the activation-code dialog; it only dismisses the dialog and never
 * reads the stored owner.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class ActivationCodeCancelListener implements DialogInterface.OnClickListener {

	final SurePurchaseActivationDialogListener owner;

	ActivationCodeCancelListener(SurePurchaseActivationDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
