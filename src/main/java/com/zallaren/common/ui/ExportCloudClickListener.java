/*
 * Opens KeyBoardAct for a cloud export request when clicked. It stores Constants.NUMERIC_KEYS in
 * the activity's cloudIdValue and passes it as KEYBOARDREQ, with requestClass set to exportCloud.
 * Any result comes back to the activity's onActivityResult under request code 1.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;

import com.zallaren.common.tool.Constants;

class ExportCloudClickListener implements View.OnClickListener {

    final ExistingCloudImportExport importExport;

    ExportCloudClickListener(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(importExport, KeyBoardAct.class);
        importExport.cloudIdValue = Constants.NUMERIC_KEYS;
        intent.putExtra("KEYBOARDREQ", importExport.cloudIdValue);
        intent.putExtra("requestClass", "exportCloud");
        importExport.startActivityForResult(intent, 1);
    }
}
