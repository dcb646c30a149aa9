/*
 * Performs a back press on the multi-user settings screen when the preference is clicked,
 * returning false so the click is not consumed.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class MultiUserBackClickListener implements Preference.OnPreferenceClickListener {
    final MultiUserSettings settings;

    MultiUserBackClickListener(MultiUserSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        settings.onBackPressed();

        return false;
    }
}
