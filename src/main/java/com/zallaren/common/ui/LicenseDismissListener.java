/*
 * Dismisses LicenseKeyInfo's preferenceDialog, read at click time. It does nothing when the dialog
 * is null.
 */
package com.zallaren.common.ui;

import android.view.View;

class LicenseDismissListener implements View.OnClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	LicenseDismissListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public void onClick(View view) {
		if (licenseKeyInfo.preferenceDialog != null) {
			licenseKeyInfo.preferenceDialog.dismiss();
		}
	}
}
