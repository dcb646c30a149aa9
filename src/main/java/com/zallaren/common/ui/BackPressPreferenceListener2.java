/*
 * Preference click that closes the MainSearchActivity instance when one is set, then performs a
 * back press on the license screen. onBackPressed is only called on API 5 and above. Returning
 * false leaves the click unconsumed.
 */
package com.zallaren.common.ui;

import android.os.Build;
import android.preference.Preference;

class BackPressPreferenceListener2 implements android.preference.Preference.OnPreferenceClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	BackPressPreferenceListener2(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if (MainSearchActivity.instance != null) {
			MainSearchActivity.instance.closeActivity();
		}
		if (Build.VERSION.SDK_INT >= 5) {
			licenseKeyInfo.onBackPressed();
		}
		return false;
	}
}
