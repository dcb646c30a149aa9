/*
 * Preference click listener that shows dialog 1002 on the settings screen and returns false,
 * leaving the click unconsumed.
 */
package com.zallaren.common.ui;

import android.preference.Preference;

class ShowDialog1002PreferenceListener implements Preference.OnPreferenceClickListener {

    private final ImportExportSettings settings;

    ShowDialog1002PreferenceListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public synchronized boolean onPreferenceClick(Preference preference) {

        settings.showDialog(1002);

        return false;
    }


}
