/*
 * Handles the purchase button. In hidden mode the purchase form is validated; otherwise a dialog
 * says the app is already activated, and its yes button closes the purchase screen through
 * CloseDialogListener2.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

	final SurePurchase purchaseScreen;
	
	PurchaseClickListener(SurePurchase purchase){
		purchaseScreen = purchase;
	}
	
	@Override
	public void onClick(View v) {
		if(ImportExportSettings.settingsProvider.isHiddenMode()){
				purchaseScreen.validateForm();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(purchaseScreen);
			builder.setTitle("Already Avtivated!!").setMessage("You are already running on activated version, no need to buy again.") .setPositiveButton(android.R.string.yes, new CloseDialogListener2(this)).show();
		}
	}
}
