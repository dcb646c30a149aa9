/*
 * Dismisses the dialog given at construction. There is no null check here, so the dialog must be
 * non-null when clicked.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final Dialog dialog;

	final LicenseKeyInfo licenseKeyInfo;

	DismissDialogListener(LicenseKeyInfo licensekeyinfo, Dialog dialog) {
		licenseKeyInfo = licensekeyinfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
