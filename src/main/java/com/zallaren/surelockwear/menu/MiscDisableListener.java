/*
 * Backs out of advanced bottom-bar hiding: clears the per-user flag, reapplies the screen lock
 * preference, unchecks the switch, reports failure and closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class MiscDisableListener implements View.OnClickListener {
    final MiscSettings settings;
    final Dialog dialog;

    MiscDisableListener(MiscSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DeviceSettings.setUseAdvanceHideBottomBar(settings, DeviceSettings.currentUser, false);
        // Reapplied right after the flag is cleared, so screen locking follows the disabled state.
        SureLockHelper.applyScreenLockPreference(settings);
        settings.hideBottomBarPreference.setChecked(false);
        settings.showHideBottomBarFailure();
        dialog.dismiss();
    }
}
