/*
 * Confirms deactivation. It calls startDeactivation and, only when that returns true, refreshes
 * the screen: the activated view in hidden mode, otherwise the unactivated view. It then closes
 * the deactivate dialog in either case.
 */
package com.zallaren.common.ui;

import android.view.View;

class LicenseOkClickListener implements View.OnClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	LicenseOkClickListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public void onClick(View view) {
		if (licenseKeyInfo.startDeactivation()) {
			if (LicenseKeyInfo.licenseSettings.isHiddenMode()) {
				licenseKeyInfo.refreshActivatedUi();
			} else {
				licenseKeyInfo.refreshUnactivatedUi();
			}
		}
		if (licenseKeyInfo.deactivateDialog != null) {
			licenseKeyInfo.deactivateDialog.dismiss();
		}
	}
}
