/*
 * Opens the deactivation dialog on LicenseKeyInfo from a preference click, keeping at most one
 * visible at a time.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;

class DeactivateClickListener implements Preference.OnPreferenceClickListener {

    final LicenseKeyInfo licenseKeyInfo;

    DeactivateClickListener(LicenseKeyInfo licenseKeyInfo) {
        this.licenseKeyInfo = licenseKeyInfo;
    }

    /**
     * The dialog is shown if it was never created or has been closed. Exceptions are only logged,
     * and returning false keeps the preference's default click handling.
     */
    public boolean onPreferenceClick(Preference preference) {
        try {
            if (this.licenseKeyInfo.deactivateDialog == null) {
                this.licenseKeyInfo.showDeactivateDialog(preference);
            } else if (!this.licenseKeyInfo.deactivateDialog.isShowing()) {
                this.licenseKeyInfo.showDeactivateDialog(preference);
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Opening Deactivate Surelock Dialog" + e);
        }
        return false;
    }
}
