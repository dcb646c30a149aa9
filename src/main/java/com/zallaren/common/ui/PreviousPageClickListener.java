/*
 * Moves the ExistingCloudImportExport history view one page back, drawing that page and then
 * refreshing the paging buttons.
 */
package com.zallaren.common.ui;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final ExistingCloudImportExport importExport;

    PreviousPageClickListener(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public void onClick(View view) {
        importExport.currentPage--;
        importExport.showPage(importExport.currentPage);
        importExport.updatePageButtons();
    }
}
