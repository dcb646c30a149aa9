/*
 * Saves the chosen Go To option and shows its label as the list preference's summary.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class GoToChangeListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    GoToChangeListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        // newValue must parse to an index within the entries array; for "2" the summary becomes
        // "Go To " followed by entry 2.
        int index = Integer.parseInt(newValue.toString());

        SureLockSettings.setGoToOption(index);
        settings.rootFolderPreference
                .setSummary("Go To " + settings.rootFolderPreference.getEntries()[index]);

        return true;
    }
}
