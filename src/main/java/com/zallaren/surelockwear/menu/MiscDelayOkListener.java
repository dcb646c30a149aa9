/*
 * Confirms advanced bottom-bar hiding by storing a timeout of 5000 for the current user, reporting
 * success and then closing the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;

class MiscDelayOkListener implements View.OnClickListener {
    final MiscSettings settings;
    final Dialog dialog;

    MiscDelayOkListener(MiscSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DeviceSettings.setAdvanceHideBottomBarTimeOut(settings, DeviceSettings.currentUser, 5000);
        settings.showHideBottomBarSuccess();
        dialog.dismiss();
    }
}
