/*
 * Preference click listener that opens the ExportCloudSettings activity and returns false, so the
 * click is not reported as consumed.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.preference.Preference;

class ExportCloudClickListener2 implements Preference.OnPreferenceClickListener {

    private final ImportExportSettings settings;

    ExportCloudClickListener2(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.startActivity(new Intent(settings,
                ExportCloudSettings.class));
        return false;
    }
}
