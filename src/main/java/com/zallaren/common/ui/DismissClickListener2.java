/*
 * Dismisses the settings screen's export file dialog on a click, and does nothing when that dialog
 * has not been created.
 */
package com.zallaren.common.ui;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    private final ImportExportSettings settings;

    DismissClickListener2(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings.exportFileDialog != null) {
            settings.exportFileDialog.dismiss();
        }
    }
}
