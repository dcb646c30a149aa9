/*
 * Stores the new checked state of an option preference. Any text other than "true" (ignoring case)
 * becomes false, and true is always returned so the change is kept.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class SetFlagPrefChange implements android.preference.Preference.OnPreferenceChangeListener {
    private final SurelockSettings settings;

    SetFlagPrefChange(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked = Boolean.parseBoolean(newValue.toString());
        SureLockSettings.setOptionEnabled(isChecked);
        return true;
    }
}
