/*
 * Shows dialog 1003 on the settings screen when the preference is clicked, and returns false so
 * the click is not consumed.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ShowDialog1003ClickListener implements Preference.OnPreferenceClickListener {

    private final ImportExportSettings settings;

    ShowDialog1003ClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized boolean onPreferenceClick(Preference preference) {

        settings.showDialog(1003);
        return false;
    }
}
