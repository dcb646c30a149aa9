/*
 * Saves a new title text for the user, then reads it back to set the title preference's summary,
 * default and text, so the field shows what was actually stored. Returning false stops the
 * framework from also persisting the raw value.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class StringPreferenceListener implements Preference.OnPreferenceChangeListener {
    final CustomTitleBar titleBar;

    StringPreferenceListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        DeviceSettings.setTitle(this.titleBar, this.titleBar.userName, newValue.toString());
        this.titleBar.titleTextPref.setSummary(DeviceSettings.getTitle(this.titleBar, this.titleBar.userName));
        this.titleBar.titleTextPref.setDefaultValue(DeviceSettings.getTitle(this.titleBar, this.titleBar.userName));
        this.titleBar.titleTextPref.setText(DeviceSettings.getTitle(this.titleBar, this.titleBar.userName));
        return false;
    }
}
