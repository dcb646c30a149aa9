/*
 * Closes LicenseKeyInfo's deactivateDialog. The field is read at click time, so a dialog assigned
 * after this listener was built is still found, and null is ignored.
 */
package com.zallaren.common.ui;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	CloseDialogListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public void onClick(View view) {
		if (licenseKeyInfo.deactivateDialog != null) {
			licenseKeyInfo.deactivateDialog.dismiss();
		}
	}
}
