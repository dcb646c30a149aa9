/*
 * Stores the new checked state of the timeout preference. Any text other than "true" (ignoring
 * case) counts as false, and true is always returned so the change is saved.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class SetBoolPrefChange implements android.preference.Preference.OnPreferenceChangeListener {
    private final TimeoutSettings timeoutSettings;

    SetBoolPrefChange(TimeoutSettings ssettings){
        this.timeoutSettings = ssettings;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        boolean isChecked = Boolean.parseBoolean(paramObject.toString());
        SureLockSettings.setTimeoutSettingEnabled(isChecked);
        return true;
    }
}
