/*
 * Moves the ExistingCloudImportExport history view one page forward, drawing the new page and then
 * refreshing the paging buttons.
 */
package com.zallaren.common.ui;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final ExistingCloudImportExport importExport;

    NextPageClickListener(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public void onClick(View view) {
        importExport.currentPage++;
        importExport.showPage(importExport.currentPage);
        importExport.updatePageButtons();
    }
}
