/*
 * When the preference is clicked, opens the memory threshold dialog owned by the memory settings
 * screen, without consuming the click.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class MemoryActionClickListener implements Preference.OnPreferenceClickListener {
    final MemorySettings settings;

    MemoryActionClickListener(MemorySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.showThresholdDialog();

        return false;
    }
}
