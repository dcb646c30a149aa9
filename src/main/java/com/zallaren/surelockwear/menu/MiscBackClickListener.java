/*
 * Back action for the misc settings screen: closes the shared search activity when one is open,
 * then goes back without consuming the click.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

class MiscBackClickListener implements Preference.OnPreferenceClickListener{
    final MiscSettings settings;

    MiscBackClickListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        if(null != MainSearchActivity.instance) {
            MainSearchActivity.instance.closeActivity();
        }

        settings.onBackPressed();

        return false;
    }
}
