/*
 * Handles the activate button on the license screen. It first sets the preference title to the
 * activate or renew text, depending on canActivate. It then starts activation with the key typed
 * into keyEditText and refreshes the license screen when that call returns true. It closes the
 * dialog at the end in every case.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

class ActivateClickListener implements View.OnClickListener {
	final LicenseKeyInfo licenseKeyInfo;

	final Dialog dialog;

	final CustomPreference customPreference;

	ActivateClickListener(LicenseKeyInfo licensekeyinfo, CustomPreference custompreference, Dialog dialog) {
		licenseKeyInfo = licensekeyinfo;
		customPreference = custompreference;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		
		if(licenseKeyInfo.canActivate)
			customPreference.setTitle(StringResourceIds.activate);
		else
			customPreference.setTitle(StringResourceIds.renew);
		
		// A blank key skips activation and only shows a toast. Toast duration 1 is
		// Toast.LENGTH_LONG.
		if (!CommonUtils.isBlank(licenseKeyInfo.keyEditText.getText().toString())) {
			if (licenseKeyInfo.startActivation(licenseKeyInfo.keyEditText.getText().toString())) {
				// The screen is refreshed only when startActivation returns true. Hidden mode
				// picks the activated view; otherwise the unactivated view is shown.
				if (LicenseKeyInfo.licenseSettings.isHiddenMode()) {
					licenseKeyInfo.refreshActivatedUi();
				} else {
					licenseKeyInfo.refreshUnactivatedUi();
				}
			}
		} else {
			Toast.makeText(licenseKeyInfo.getApplicationContext(), "Please enter activation code", 1).show();
		}
		// Dismissal runs after both branches, so the dialog closes even when the key was blank or
		// activation did not start. A null dialog is allowed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
