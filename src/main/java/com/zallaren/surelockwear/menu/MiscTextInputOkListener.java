/*
 * Saves the text from the dialog's field as the current user's usage access message and shows the
 * stored message as the warning preference's summary.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.surelockwear.DeviceSettings;

class MiscTextInputOkListener implements DialogInterface.OnClickListener {
    final MiscSettings settings;
    final EditText text;

    MiscTextInputOkListener(MiscSettings settings, EditText text) {
        this.settings = settings;
        this.text = text;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        DeviceSettings.setUsageAccessMessage(settings, DeviceSettings.currentUser, text.getText().toString());
        // Read back after saving, so the summary reflects what was stored.
        settings.warningPreference.setSummary(DeviceSettings.getUsageAccessMessage(settings, DeviceSettings.currentUser));
    }
}
