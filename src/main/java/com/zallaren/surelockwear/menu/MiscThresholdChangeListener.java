/*
 * Validates a tap count from the number-of-taps preference, saves it when it is in range, and
 * resyncs the preference's summary, default value and text from the stored count.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class MiscThresholdChangeListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    MiscThresholdChangeListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        try {
            final int numTaps = Integer.parseInt(newValue.toString());
            // The range is 4 to 60 inclusive; 3, 61 or unparsable input show dialog 1005 and save
            // nothing.
            if (numTaps > 3 && numTaps <= 60L) {
                SureLockSettings.setEnterSettingsNumTaps(numTaps);
            } else {
                settings.showDialog(1005);
            }
        } catch (NumberFormatException e) {
            settings.showDialog(1005);
            FileLogger.logException(e);
        }
        settings.numTapsPreference.setSummary(settings.getNumTapsSummary());
        settings.numTapsPreference.setDefaultValue(SureLockSettings.getEnterSettingsNumTaps());
        // Because false is returned, the preference never stores newValue itself, so the text is
        // reset here to the saved count, for example back to 10 after a rejected 99.
        settings.numTapsPreference.setText(String.valueOf(SureLockSettings.getEnterSettingsNumTaps()));
        return false;
    }
}
