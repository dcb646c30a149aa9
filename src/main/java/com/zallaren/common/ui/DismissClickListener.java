/*
 * Dismisses the dialog held by the ExistingCloudImportExport instance when its view is clicked,
 * and does nothing else.
 */
package com.zallaren.common.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ExistingCloudImportExport importExport;

    DismissClickListener(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public void onClick(View v) {
        importExport.dialog.dismiss();

    }
}
