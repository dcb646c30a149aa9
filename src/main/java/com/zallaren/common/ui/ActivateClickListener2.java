/*
 * Opens the activation dialog held on LicenseKeyInfo when a preference is clicked, and avoids
 * stacking a second copy on top of one already visible.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.tool.FileLogger;

class ActivateClickListener2 implements Preference.OnPreferenceClickListener {

    final LicenseKeyInfo licenseKeyInfo;
    final CustomPreference customPreference;

    ActivateClickListener2(LicenseKeyInfo licenseKeyInfo, CustomPreference customPreference) {
        this.licenseKeyInfo = licenseKeyInfo;
        this.customPreference = customPreference;
    }

    /**
     * A dialog is shown only when none was ever created or the earlier one is no longer showing.
     * Any exception is logged, not thrown. Returning false leaves the click to the preference's
     * default handling.
     */
    public boolean onPreferenceClick(Preference preference) {
        try {
            if (this.licenseKeyInfo.activateDialog == null) {
                this.licenseKeyInfo.showActivationDialog(preference, this.customPreference);
            } else if (!this.licenseKeyInfo.activateDialog.isShowing()) {
                this.licenseKeyInfo.showActivationDialog(preference, this.customPreference);
            }
        } catch (Exception e) {
            FileLogger.logMessage("Caught Exception in Opening Activate Surelock Dialog" + e);
        }
        return false;
    }
}
