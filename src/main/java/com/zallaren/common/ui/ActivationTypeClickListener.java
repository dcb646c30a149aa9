/*
 * Applies the identifier type picked in a radio group to the static
 * LicenseKeyInfo.licenseSettings, shows its display name as the preference summary and closes the
 * choice dialog. The dialog is read from LicenseKeyInfo.preferenceDialog, so the choice is shared
 * with the rest of the licence screen.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.zallaren.common.CustomPreferences.CustomPreference;
import com.zallaren.common.ViewIds;

class ActivationTypeClickListener implements View.OnClickListener {

    final LicenseKeyInfo licenseKeyInfo;
    final RadioGroup radioGroup;
    final CustomPreference customPreference;

    ActivationTypeClickListener(LicenseKeyInfo licenseKeyInfo, RadioGroup radioGroup, CustomPreference customPreference) {
        this.licenseKeyInfo = licenseKeyInfo;
        this.radioGroup = radioGroup;
        this.customPreference = customPreference;
    }

    public void onClick(View v) {
        // Nothing happens while the dialog field is null, so settings change only while a dialog
        // exists.
        if (this.licenseKeyInfo.preferenceDialog != null) {
            // Each known button stores its own ID as the type plus a fixed display name. For
            // example, the IMEI button stores its ID and "IMEI".
            int checkedId = this.radioGroup.getCheckedRadioButtonId();
            if (checkedId == ViewIds.radio_NONE) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("NONE");
            } else if (checkedId == ViewIds.radio_IMEI) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("IMEI");
            } else if (checkedId == ViewIds.radio_IMSI) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("IMSI");
            } else if (checkedId == ViewIds.radio_WIFI) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("WIFI MAC");
            } else if (checkedId == ViewIds.radio_BLUETOOTH) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("BLUETOOTH MAC");
            } else if (checkedId == ViewIds.radio_GUID) {
                LicenseKeyInfo.licenseSettings.setActPrefIdType(checkedId);
                LicenseKeyInfo.licenseSettings.setActPrefIdName("GUID");
            }
            // An ID matching no button, such as -1 when nothing is checked, leaves the settings
            // untouched. The summary is still refreshed from the stored name and the dialog still
            // dismissed.
            this.customPreference.setSummary(LicenseKeyInfo.licenseSettings.getActPrefIdName());
            this.licenseKeyInfo.preferenceDialog.dismiss();
        }
    }
}
