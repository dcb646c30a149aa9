/*
 * Preference click handler that closes the shared search activity instance if one exists, then
 * runs the title bar screen's back handling. Returning false tells the preference framework the
 * click was not consumed.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

class BackPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final CustomTitleBar titleBar;

    BackPreferenceClickListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }

        this.titleBar.onBackPressed();
        return false;
    }
}
