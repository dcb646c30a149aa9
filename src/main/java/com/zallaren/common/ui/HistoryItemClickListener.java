/*
 * Fills the cloud ID field from a tapped history row and puts the cursor after the last character.
 */
package com.zallaren.common.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zallaren.common.cloud.CloudAccess;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ExistingCloudImportExport importExport;

    HistoryItemClickListener(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The row comes from the activity's cloudList at the tapped position; for an ID of six
        // characters, the selection lands at 6.
        CloudAccess item = (CloudAccess) importExport.cloudList.getItemAtPosition(position);
        importExport.cloudIdEdit.setText(item.cloudId);
        importExport.cloudIdEdit.setSelection(item.cloudId.length());
    }

}
