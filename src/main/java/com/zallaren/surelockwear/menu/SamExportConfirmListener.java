/*
 * Confirm button for an export to mode.pendingExportFile. It calls exportSettings with the second
 * argument true, sets the success or error summary on exportPreference, shows dialog 102 only on
 * success, and then closes the given dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.R;

class SamExportConfirmListener implements View.OnClickListener {
    final SingleAppMode mode;
    private final Dialog dialog;

    SamExportConfirmListener(SingleAppMode mode1, Dialog dialog1) {
        mode = mode1;
        dialog = dialog1;
    }

    public void onClick(View v) {
        // pendingExportFile must be non-null here, because its path is read without a check.
        if (this.mode.exportSettings(this.mode.pendingExportFile.getAbsolutePath(), true)) {
            this.mode.exportPreference.setSummary(R.string.export_sam_success);
            this.mode.showDialog(102);
        } else {
            this.mode.exportPreference.setSummary(R.string.export_sam_error);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
