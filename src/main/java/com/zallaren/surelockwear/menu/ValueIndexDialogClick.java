/*
 * View click handler that sets the icon-size list selection back to the stored mode and closes the
 * dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;

class ValueIndexDialogClick implements android.view.View.OnClickListener {
    private final SurelockSettings settings;
    private final Dialog dialog;

    ValueIndexDialogClick(SurelockSettings surelockSettings, Dialog d){
        this.settings = surelockSettings;
        this.dialog = d;
    }

    @Override
    public void onClick(View arg0) {
        // The clamped mode is used directly as the list index, so the list entries must be in mode
        // order.
        settings.iconSizePref.setValueIndex(DeviceSettings
                .getHomeIconSizeClamped(settings, settings.userName));
        dialog.dismiss();
    }
}
