/*
 * Checks an entered activation code, hands it to LicenseKeyInfo.startActivation and refreshes the
 * licence screen when activation succeeds.
 */
package com.zallaren.common.ui;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class ActivationCodeChangeListener implements Preference.OnPreferenceChangeListener {

    final LicenseKeyInfo licenseKeyInfo;

    ActivationCodeChangeListener(LicenseKeyInfo licenseKeyInfo) {
        this.licenseKeyInfo = licenseKeyInfo;
    }

    /**
     * Returning false rejects the new value, so a blank code or a failed activation is not stored.
     * The method is synchronized, so two changes through this listener never run activation at
     * once. newValue must be non-null because toString is called on it.
     */
    public final synchronized boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!CommonUtils.isBlank(newValue.toString())) {
            if (this.licenseKeyInfo.startActivation(newValue.toString())) {
                if (LicenseKeyInfo.licenseSettings.isHiddenMode()) {
                    this.licenseKeyInfo.refreshActivatedUi();
                } else {
                    this.licenseKeyInfo.refreshUnactivatedUi();
                }
                return true;
            }
            return false;
        }
        Toast.makeText(this.licenseKeyInfo.getApplicationContext(), "Please enter activation code", 1).show();
        return false;
    }
}
