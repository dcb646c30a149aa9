/*
 * Validates and saves a tap count entered through the tap preference, then rewrites the
 * preference's summary and default value from the stored count.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class MiscTapThresholdChangeListener implements Preference.OnPreferenceChangeListener {

    final MiscTapSettings settings;

    MiscTapThresholdChangeListener(MiscTapSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        try {
            final int numTaps = Integer.parseInt(newValue.toString());
            // Values 4 through 60 are saved; 3, 61 or non-numeric text show dialog 1005 and leave
            // the stored count unchanged.
            if (numTaps > 3 && numTaps <= 60L) {
                SureLockSettings.setEnterSettingsNumTaps(numTaps);
            } else {
                settings.showDialog(1005);
            }
        } catch (NumberFormatException e) {
            settings.showDialog(1005);
            FileLogger.logException(e);
        }
        settings.tapPreference.setSummary(settings.getTapSummary());
        settings.tapPreference.setDefaultValue(SureLockSettings.getEnterSettingsNumTaps());
        // Returning false stops the preference from persisting newValue itself, so only the
        // validated count is kept.
        return false;
    }
}
