/*
 * Shows the in-app purchase order ID from the shared licence settings in an alert when a
 * preference is clicked.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;

class PurchaseInfoClickListener2 implements Preference.OnPreferenceClickListener {

    final LicenseKeyInfo licenseKeyInfo;

    PurchaseInfoClickListener2(LicenseKeyInfo licenseKeyInfo) {
        this.licenseKeyInfo = licenseKeyInfo;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The positive button label is given as a string resource ID. Returning false keeps the
        // preference's default click handling.
        new AlertDialog.Builder(this.licenseKeyInfo).setTitle("Purchase Info!!").setMessage("Order Id: " + LicenseKeyInfo.licenseSettings.getGoogleInAppOrderId()).setPositiveButton(17039379, new PurchaseInfoDialogClickListener(this)).show();
        return false;
    }
}
