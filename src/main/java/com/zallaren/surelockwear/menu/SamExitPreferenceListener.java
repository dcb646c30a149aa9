/*
 * Preference click that closes the live MainSearchActivity instance, if there is one, and then
 * backs out of SingleAppMode. Returning false leaves the click to the default preference handling.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

class SamExitPreferenceListener implements Preference.OnPreferenceClickListener {
    private final SingleAppMode mode;

    SamExitPreferenceListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public final boolean onPreferenceClick(Preference preference) {
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }
        mode.onBackPressed();
        return false;
    }
}
