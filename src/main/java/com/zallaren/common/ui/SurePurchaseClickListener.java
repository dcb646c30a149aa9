/*
 * Preference click that starts the SurePurchase activity from the license screen. Returning false
 * leaves the click unconsumed.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.preference.Preference;

class SurePurchaseClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	SurePurchaseClickListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		licenseKeyInfo.startActivity(new Intent(licenseKeyInfo, com.zallaren.common.ui.SurePurchase.class));
		return false;
	}
}
