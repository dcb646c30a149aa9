/*
 * Saves the memory management switch and rewrites the threshold preference's summary to match.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class MemoryManagementChangeListener implements Preference.OnPreferenceChangeListener {
    final MemorySettings settings;

    MemoryManagementChangeListener(MemorySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean b = Boolean.parseBoolean(newValue.toString());
        SureLockSettings.setMemoryManagement(b);

        // Reads the saved value back instead of using b; when enabled with a threshold of 20, the
        // summary reads "Kills applications once free memory is less than 20%".
        if (!SureLockSettings.isMemoryManagement()) {
            settings.thresholdPreference.setSummary(" Memory Management should be enabled");
        } else {
            settings.thresholdPreference.setSummary("Kills applications once free memory is less than " + SureLockSettings.getThresholdMemory() + "%");
        }
        return true;
    }
}
