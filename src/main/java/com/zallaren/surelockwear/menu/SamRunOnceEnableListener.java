/*
 * Dialog button that stores run-once as 1 for the current user, checks runOncePreference to match,
 * and dismisses the dialog, which must therefore be non-null.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;

class SamRunOnceEnableListener implements View.OnClickListener {
    private final SingleAppMode mode;
    private final Dialog dialog;

    SamRunOnceEnableListener(SingleAppMode mode1, Dialog dialog1) {
        this.mode = mode1;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        DeviceSettings.setRunOnce(this.mode, this.mode.userName, 1);
        mode.runOncePreference.setChecked(true);
        this.dialog.dismiss();
    }
}
