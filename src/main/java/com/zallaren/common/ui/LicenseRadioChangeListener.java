/*
 * Radio group listener bound to LicenseKeyInfo. onCheckedChanged is empty, so selection changes
 * have no effect here.
 */
package com.zallaren.common.ui;

import android.widget.RadioGroup;

class LicenseRadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	final LicenseKeyInfo licenseKeyInfo;

	LicenseRadioChangeListener(LicenseKeyInfo licensekeyinfo) {
		licenseKeyInfo = licensekeyinfo;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
	}
}
