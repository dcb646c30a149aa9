/*
 * Saves a switch's new value into the global misc flag; newValue is parsed from its string form,
 * so anything other than "true" in any case stores false.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class MiscBooleanChangeListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    MiscBooleanChangeListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean b = Boolean.parseBoolean(newValue.toString());
        SureLockSettings.setMiscFlag(b);
        return true;

    }
}
