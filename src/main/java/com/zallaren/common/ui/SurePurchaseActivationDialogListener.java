/*
 * Click handler that prompts for an activation code in an alert dialog holding an edit field. Its
 * Ok and Close buttons are wired to ActivationCodeOkListener and ActivationCodeCancelListener.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class SurePurchaseActivationDialogListener implements View.OnClickListener {

	final SurePurchase purchase;

	SurePurchaseActivationDialogListener(SurePurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onClick(View v) {

		// Outside hidden mode the purchase activity is asked to finish first; the dialog is still
		// built and shown afterwards with it as context.
		if(!ImportExportSettings.settingsProvider.isHiddenMode())
			purchase.finish();

		AlertDialog.Builder builder = new AlertDialog.Builder(purchase);
		builder.setTitle("Activation Code");
		builder.setMessage("Enter Activation Code");
		final EditText text = new EditText(purchase);
		builder.setView(text);
		builder.setPositiveButton("Ok", new ActivationCodeOkListener(this, text));
		builder.setNegativeButton("Close", new ActivationCodeCancelListener(this));
		builder.show();
	}
}
