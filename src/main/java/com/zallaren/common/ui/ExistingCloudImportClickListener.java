/*
 * Opens ExistingCloudImportExport in settings-import mode from a preference click. Its extras are
 * the reverse of CloudBrowseClickListener's, which opens the same screen for auto-import
 * selection.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.preference.Preference;

class ExistingCloudImportClickListener implements Preference.OnPreferenceClickListener {

    private final ImportExportSettings settings;

    ExistingCloudImportClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized boolean onPreferenceClick(Preference preference) {

        settings.startActivity(new Intent(settings, ExistingCloudImportExport.class).putExtra("importsettings", "true").putExtra("autoimportsettings", "false"));
        return false;
    }
}
