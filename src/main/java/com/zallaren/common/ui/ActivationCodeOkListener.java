/*
 * Positive-button handler for the activation-code prompt: it reads the typed text and passes any
 * non-empty code to the purchase screen as its target.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ActivationCodeOkListener implements DialogInterface.OnClickListener {

	final SurePurchaseActivationDialogListener owner;
	final EditText text;

	ActivationCodeOkListener(SurePurchaseActivationDialogListener owner, EditText text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null Editable is treated as an empty string, so the emptiness check below rejects it
		// instead of throwing.
		String code = text.getText() != null ? text.getText().toString() : "";
		if (!com.zallaren.common.tool.CommonUtils.isNullOrEmpty(code)) {
			dialog.dismiss();
			owner.purchase.setPurchaseTarget(code);
		} else {
			// Empty input only raises a short toast, and setPurchaseTarget is not called.
			Toast.makeText(owner.purchase, "Invalid Activation code!", Toast.LENGTH_SHORT).show();
		}
	}
}
