package com.zallaren.common.ui;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Constructor with parent instance.
    DismissDialogClickListener(final ImportExportSettings settings) {
        this.settings = settings;
    }

    /**
     * Does nothing if the file dialog was never created.
     */
    @Override
    public void onClick(View v) {
        // Just dismiss the dialog.
        if (settings.importFileDialog != null) {
            settings.importFileDialog.dismiss();
        }
    }
}
