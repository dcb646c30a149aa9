/*
 * Export button on the SingleAppMode export dialog. It requests write-storage permission, then
 * exports settings to the typed path. On success with no pendingExportFile it sets the success
 * summary and shows dialog 102; on failure it sets the error summary. A blank path skips the
 * export, and the dialog closes in every case.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.EditText;

import com.zallaren.common.CustomPreferences;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;

class SamExportClickListener implements View.OnClickListener {
    final SingleAppMode mode;
    final EditText pathField;

    SamExportClickListener(SingleAppMode singleAppMode, EditText editText) {
        this.mode = singleAppMode;
        this.pathField = editText;
    }

    public void onClick(View view) {
        CustomPreferences.PermissionHelper.requestWriteStoragePermission(mode, true);
        String obj = this.pathField.getText().toString();
        if (!CommonUtils.isBlank(obj)) {
            if (this.mode.exportSettings(obj, false)) {
                // When pendingExportFile is non-null after exportSettings, no summary is set here;
                // SamExportConfirmListener exports that file with the second argument true and
                // sets the summary then.
                if (this.mode.pendingExportFile == null) {
                    this.mode.exportPreference.setSummary(R.string.export_sam_success);
                    this.mode.showDialog(102);
                }
            } else {
                this.mode.exportPreference.setSummary(R.string.export_sam_error);
            }
        }
        if (this.mode.exportDialog != null) {
            this.mode.exportDialog.dismiss();
        }
    }
}
