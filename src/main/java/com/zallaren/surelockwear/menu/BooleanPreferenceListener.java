/*
 * Stores a toggled preference value as the custom title bar enable setting for the title bar
 * screen's user. The value is read through its string form, and returning true lets the preference
 * keep it.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class BooleanPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    BooleanPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        DeviceSettings.setEnableCustomTitleBar(this.titleBar, this.titleBar.userName, Boolean.parseBoolean(newValue.toString()));
        return true;
    }
}
