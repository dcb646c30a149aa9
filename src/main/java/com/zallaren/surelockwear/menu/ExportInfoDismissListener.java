/*
 * Click handler that resets the export preference's summary to the exportSettingsInfo text, then
 * closes the given dialog if there is one. The summary is reset even when the dialog is null.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.R;

class ExportInfoDismissListener implements View.OnClickListener {
    final SingleAppMode mode;
    private final Dialog dialog;

    ExportInfoDismissListener(SingleAppMode mode1, Dialog dialog1) {
        this.mode = mode1;
        this.dialog = dialog1;
    }

    public void onClick(View v) {
        this.mode.exportPreference.setSummary(R.string.exportSettingsInfo);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
