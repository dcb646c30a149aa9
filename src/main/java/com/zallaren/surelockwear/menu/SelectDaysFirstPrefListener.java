/*
 * Saves the Sunday checkbox into SureLockSettings: the analytics Sunday flag when SelectDays has
 * analyticsEnabled set, otherwise the regular Sunday flag. Any value whose text is not "true"
 * counts as false, and every change is accepted.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class SelectDaysFirstPrefListener implements Preference.OnPreferenceChangeListener {
    private final SelectDays selectDays;

    SelectDaysFirstPrefListener(SelectDays selectDays1) {
        this.selectDays = selectDays1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        boolean parseBoolean = Boolean.parseBoolean(obj.toString());
        if (this.selectDays.analyticsEnabled) {
            SureLockSettings.setEnableAnalyticsSunday(parseBoolean);
            return true;
        }
        SureLockSettings.setEnableSunday(parseBoolean);
        return true;
    }
}
