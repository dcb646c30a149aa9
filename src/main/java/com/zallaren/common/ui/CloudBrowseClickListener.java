/*
 * Opens the cloud browser screen for choosing an auto-import cloud entry; the choice comes back
 * through a CloudSelectCallback that writes it into pathField.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class CloudBrowseClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;
    final EditText pathField;

    CloudBrowseClickListener(ImportExportSettings settings, EditText pathField) {
        this.settings = settings;
        this.pathField = pathField;
    }

    @Override
    public void onClick(View v) {
        // The callback is set before the activity starts; the extras ask for auto-import
        // selection, not a settings import.
        ExistingCloudImportExport.setCallback(new CloudSelectCallback(this));
        settings.startActivity(new Intent(settings,
                ExistingCloudImportExport.class).putExtra("autoimportsettings", "true").putExtra("importsettings", "false"));
    }
}
