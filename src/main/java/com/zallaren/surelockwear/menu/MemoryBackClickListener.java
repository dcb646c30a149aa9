/*
 * Acts as a back button on the memory settings screen: it first closes the shared search activity
 * if one exists, then performs a normal back press.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

class MemoryBackClickListener implements Preference.OnPreferenceClickListener {
    final MemorySettings settings;

    MemoryBackClickListener(MemorySettings settings) {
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
