/*
 * Preference click listener that makes the owning menu act as if back were pressed, then returns
 * false so the click is not reported as consumed.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class BackPressClickListener implements Preference.OnPreferenceClickListener {

    final MainMenu menu;
    BackPressClickListener(MainMenu surelockWearMenuClass) {
        super();
        menu = surelockWearMenuClass;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        menu.onBackPressed();
        return false;
    }
}
