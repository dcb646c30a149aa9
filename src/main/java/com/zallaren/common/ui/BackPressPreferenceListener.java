package com.zallaren.common.ui;

import android.preference.Preference;

class BackPressPreferenceListener implements Preference.OnPreferenceClickListener {
    // Captured parent instance.
    final ImportExportSettings settings;

    // Constructor with parent instance.
    BackPressPreferenceListener(final ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public final synchronized boolean onPreferenceClick(Preference arg0) {

        // Any open search screen is closed before going back.
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }

        // Call back to the onBackPressed function.
        settings.onBackPressed();
        // Returning false leaves the click unhandled, so default preference handling still runs.
        return false;
    }
}
