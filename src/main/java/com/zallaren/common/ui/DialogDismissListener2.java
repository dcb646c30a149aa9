/*
 * Dismisses the dialog given at construction and ignores null. The licenseKeyInfo field is kept
 * but not used in onClick.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final Dialog dialog;

	final LicenseKeyInfo licenseKeyInfo;

	DialogDismissListener2(LicenseKeyInfo licensekeyinfo, Dialog dialog) {
		licenseKeyInfo = licensekeyinfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
