/*
 * Cancel button for the usage access message dialog: turns the per-user usage access warning off,
 * unchecks its switch, restores the default summary and cancels the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class MiscWarningCancelListener implements DialogInterface.OnClickListener {
    final MiscSettings settings;

    MiscWarningCancelListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        DeviceSettings.setEnableUsageAccessWarning(settings, DeviceSettings.currentUser, false);
        settings.warningPreference.setChecked(false);
        settings.warningPreference.setSummary(R.string.enableWarningSummary);

        dialog.cancel();
    }
}
