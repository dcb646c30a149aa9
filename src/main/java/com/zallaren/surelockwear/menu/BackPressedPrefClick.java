/*
 * Preference click handler that closes the shared search activity when one is open and then runs
 * the timeout screen's back handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class BackPressedPrefClick implements android.preference.Preference.OnPreferenceClickListener {
    private final TimeoutSettings timeoutSettings;

    BackPressedPrefClick(TimeoutSettings ssettings){
        this.timeoutSettings = ssettings;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        if (com.zallaren.common.ui.MainSearchActivity.instance != null) {
            com.zallaren.common.ui.MainSearchActivity.instance.closeActivity();
        }
        timeoutSettings.onBackPressed();
        // False tells the preference framework the click was not consumed.
        return false;
    }
}
