/*
 * Saves the Monday checkbox into SureLockSettings: the analytics Monday flag when SelectDays has
 * analyticsEnabled set, otherwise the regular Monday flag. Any value whose text is not "true"
 * counts as false, and every change is accepted.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class SelectDaysSecondPrefListener implements Preference.OnPreferenceChangeListener {
    private final SelectDays selectDays;

    SelectDaysSecondPrefListener(SelectDays selectDays1) {
        this.selectDays = selectDays1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean parseBoolean = Boolean.parseBoolean(obj.toString());
        if (this.selectDays.analyticsEnabled) {
            SureLockSettings.setEnableAnalyticsMonday(parseBoolean);
            return true;
        }
        SureLockSettings.setEnableMonday(parseBoolean);
        return true;
    }
}
