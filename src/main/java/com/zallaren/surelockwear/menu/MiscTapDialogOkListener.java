/*
 * Reads the tap count typed into the tap dialog, saves it when valid, refreshes the preference and
 * closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class MiscTapDialogOkListener implements View.OnClickListener {
    final MiscTapSettings settings;

    MiscTapDialogOkListener(MiscTapSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        try {
            int taps = Integer.parseInt(settings.tapInput.getText().toString());

            // Accepted counts are 4 to 60; 3 or 61 show dialog 1005 and keep the old count, and so
            // does text that does not parse.
            if (taps > 3 && taps <= 60L) {
                SureLockSettings.setEnterSettingsNumTaps(taps);
            } else {
                settings.showDialog(1005);
            }
        } catch (NumberFormatException e) {
            settings.showDialog(1005);
            FileLogger.logException(e);
        }
        // Runs on every path, so after a rejected entry the summary still shows the stored count.
        settings.tapPreference.setSummary(settings.getTapSummary());
        settings.tapPreference.setDefaultValue(SureLockSettings.getEnterSettingsNumTaps());

        if (null != settings.tapDialog) {
            settings.tapDialog.dismiss();
        }
    }
}
