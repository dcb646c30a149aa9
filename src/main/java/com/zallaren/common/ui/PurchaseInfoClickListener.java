/*
 * Shows a dialog with the in-app order ID stored in the license settings, for example "Order Id: "
 * followed by that value. Its yes button listener does nothing, so the button only closes the
 * dialog. Returning false leaves the click unconsumed.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class PurchaseInfoClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	PurchaseInfoClickListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		(new android.app.AlertDialog.Builder(licenseKeyInfo)).setTitle("Purchase Info!!")
				.setMessage((new StringBuilder()).append("Order Id: ")
						.append(LicenseKeyInfo.licenseSettings.getGoogleInAppOrderId()).toString())
				.setPositiveButton(android.R.string.yes, new PurchaseInfoOkListener(this)).show();
		return false;
	}
}
